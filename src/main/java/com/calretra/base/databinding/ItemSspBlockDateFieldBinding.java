/*
 * Exposes the date field block item's answer display and date button text views. It holds two
 * variables, a block wrapper and a date field listener, each with a getter and an abstract setter.
 * Static inflate and bind overloads resolve to ViewDataBinding.inflateInternal or bind with
 * item_ssp_block_date_field, using the default binding component when the caller supplies none.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;
import com.calretra.demo.content.sspact.BlockWrapper;
import com.calretra.demo.content.sspact.SspActBlockAdapter;

public abstract class ItemSspBlockDateFieldBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView sspBlockDateAnswerDisplay;

  @NonNull
  public final AppCompatTextView sspBlockDateButton;

  /**
   * Written by the subclass in setBlockWrapper; getBlockWrapper hands back the last value, which
   * may be null.
   */
  @Bindable
  protected BlockWrapper mBlockWrapper;

  /**
   * Held independently of mBlockWrapper; getListener returns the last value set through
   * setListener, possibly null.
   */
  @Bindable
  protected SspActBlockAdapter.SspBlockDateFieldListener mListener;

  /**
   * Both text views are stored once here, taken from what the subclass found in the inflated
   * layout.
   */
  protected ItemSspBlockDateFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull AppCompatTextView sspBlockDateAnswerDisplay, @NonNull AppCompatTextView sspBlockDateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sspBlockDateAnswerDisplay = sspBlockDateAnswerDisplay;
    this.sspBlockDateButton = sspBlockDateButton;
  }

  public abstract void setBlockWrapper(@Nullable BlockWrapper BlockWrapper);

  @Nullable
  public BlockWrapper getBlockWrapper() {
    return mBlockWrapper;
  }

  public abstract void setListener(@Nullable SspActBlockAdapter.SspBlockDateFieldListener Listener);

  @Nullable
  public SspActBlockAdapter.SspBlockDateFieldListener getListener() {
    return mListener;
  }

  /**
   * Delegates with the default component; with attachToRoot false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static ItemSspBlockDateFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSspBlockDateFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSspBlockDateFieldBinding>inflateInternal(inflater, R.layout.item_ssp_block_date_field, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent view and without attaching the result.
   */
  @NonNull
  public static ItemSspBlockDateFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSspBlockDateFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSspBlockDateFieldBinding>inflateInternal(inflater, R.layout.item_ssp_block_date_field, null, false, component);
  }

  /**
   * The view must have been inflated from item_ssp_block_date_field, because the superclass result
   * is cast to this type.
   */
  public static ItemSspBlockDateFieldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSspBlockDateFieldBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSspBlockDateFieldBinding)bind(component, view, R.layout.item_ssp_block_date_field);
  }
}
