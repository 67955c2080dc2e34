/*
 * Typed handle for the text-input block row. It exposes the edit text and label views, the
 * bindable block wrapper and listener, and static inflate and bind factories for the
 * item_ssp_block_text_input layout. The setters are abstract; the concrete subclass implements
 * them and schedules rebinding, while the getters just return the stored fields. The short inflate
 * and bind overloads pass DataBindingUtil's default component to the overloads that take an
 * explicit component.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;
import com.calretra.demo.content.sspact.BlockWrapper;
import com.calretra.demo.content.sspact.SspActBlockAdapter;

public abstract class ItemSspBlockTextInputBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText sspBlockTextInputEdittext;

  @NonNull
  public final AppCompatTextView sspBlockTextInputLabel;

  /**
   * Read by the subclass's executeBindings and written through setBlockWrapper, which also sets
   * the dirty bit, so assigning it directly would not refresh the views.
   */
  @Bindable
  protected BlockWrapper mBlockWrapper;

  @Bindable
  protected SspActBlockAdapter.SspBlockTextInputListner mListener;

  /**
   * The view arguments come from the subclass after it maps the layout; _localFieldCount is how
   * many observable fields the binding watches.
   */
  protected ItemSspBlockTextInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText sspBlockTextInputEdittext, AppCompatTextView sspBlockTextInputLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sspBlockTextInputEdittext = sspBlockTextInputEdittext;
    this.sspBlockTextInputLabel = sspBlockTextInputLabel;
  }

  public abstract void setBlockWrapper(@Nullable BlockWrapper blockWrapper);

  public abstract void setListener(
      @Nullable SspActBlockAdapter.SspBlockTextInputListner listner);

  @Nullable
  public BlockWrapper getBlockWrapper() {
    return mBlockWrapper;
  }

  @Nullable
  public SspActBlockAdapter.SspBlockTextInputListner getListener() {
    return mListener;
  }

  @NonNull
  public static ItemSspBlockTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSspBlockTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ItemSspBlockTextInputBinding>inflateInternal(inflater, R.layout.item_ssp_block_text_input, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSspBlockTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSspBlockTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root view gets no parent layout parameters and stays detached.
    return ViewDataBinding.<ItemSspBlockTextInputBinding>inflateInternal(inflater, R.layout.item_ssp_block_text_input, null, false, component);
  }

  public static ItemSspBlockTextInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSspBlockTextInputBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSspBlockTextInputBinding)bind(component, view, R.layout.item_ssp_block_text_input);
  }
}
