/*
 * Typed handle for the video block row. It holds only the bindable block wrapper and exposes no
 * views. setBlockWrapper is abstract and is implemented by the subclass, which triggers the
 * rebind. The static inflate and bind overloads for item_ssp_block_video pass DataBindingUtil's
 * default component when none is given.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;
import com.calretra.demo.content.sspact.BlockWrapper;

public abstract class ItemSspBlockVideoBinding extends ViewDataBinding {
  /**
   * Set through setBlockWrapper so the dirty bit is raised along with the value; getBlockWrapper
   * returns it as is.
   */
  @Bindable
  protected BlockWrapper mBlockWrapper;

  /**
   * Takes no view arguments because the layout's only bound view is the root, which the subclass
   * keeps privately.
   */
  protected ItemSspBlockVideoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setBlockWrapper(@Nullable BlockWrapper blockWrapper);

  @Nullable
  public BlockWrapper getBlockWrapper() {
    return mBlockWrapper;
  }

  @NonNull
  public static ItemSspBlockVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSspBlockVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // view itself.
    return ViewDataBinding.<ItemSspBlockVideoBinding>inflateInternal(inflater, R.layout.item_ssp_block_video, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSspBlockVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSspBlockVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSspBlockVideoBinding>inflateInternal(inflater, R.layout.item_ssp_block_video, null, false, component);
  }

  public static ItemSspBlockVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSspBlockVideoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSspBlockVideoBinding)bind(component, view, R.layout.item_ssp_block_video);
  }
}
