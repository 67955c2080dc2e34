/*
 * Exposes the coupon block item's QR code image view and the block wrapper shown in it, plus
 * static entry points that inflate or bind item_ssp_block_coupon. setBlockWrapper, which the
 * subclass implements, stores the wrapper in mBlockWrapper and schedules a rebind that fills the
 * views from it.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;
import com.calretra.demo.content.sspact.BlockWrapper;

public abstract class ItemSspBlockCouponBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView sspBlockCouponQrCode;

  /**
   * Set only through setBlockWrapper; getBlockWrapper returns whatever was last stored, including
   * null.
   */
  @Bindable
  protected BlockWrapper mBlockWrapper;

  protected ItemSspBlockCouponBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull AppCompatImageView sspBlockCouponQrCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sspBlockCouponQrCode = sspBlockCouponQrCode;
  }

  public abstract void setBlockWrapper(@Nullable BlockWrapper BlockWrapper);

  @Nullable
  public BlockWrapper getBlockWrapper() {
    return mBlockWrapper;
  }

  /**
   * Falls back to the default binding component and delegates to the four-argument overload.
   */
  @NonNull
  public static ItemSspBlockCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSspBlockCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSspBlockCouponBinding>inflateInternal(inflater, R.layout.item_ssp_block_coupon, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent view and without attaching the result.
   */
  @NonNull
  public static ItemSspBlockCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSspBlockCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSspBlockCouponBinding>inflateInternal(inflater, R.layout.item_ssp_block_coupon, null, false, component);
  }

  /**
   * Casts the superclass result, so the view must have been inflated from item_ssp_block_coupon.
   */
  public static ItemSspBlockCouponBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSspBlockCouponBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSspBlockCouponBinding)bind(component, view, R.layout.item_ssp_block_coupon);
  }
}
