/*
 * Typed access to seven views of buy_layout, covering the add-to-basket, buy and slider controls,
 * each stored once in a final field. A subclass constructor receives the views already looked up
 * and hands them here. The inflate overloads create the layout from resources, and the bind
 * overloads attach to a view already inflated from it. Unless the caller gives a component, every
 * overload uses the default binding component.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public abstract class BuyLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout addToBasket;

  @NonNull
  public final ImageView addToBasketIcon;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final LinearLayout buyView;

  @NonNull
  public final ImageView slideToBuyHead;

  @NonNull
  public final TextView slideToPayDesc;

  @NonNull
  public final RelativeLayout slider;

  /**
   * The view arguments are assigned to fields by position, so their order must match whatever a
   * subclass passes in.
   */
  protected BuyLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout addToBasket, ImageView addToBasketIcon, Button buyButton,
      LinearLayout buyView, ImageView slideToBuyHead, TextView slideToPayDesc,
      RelativeLayout slider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToBasket = addToBasket;
    this.addToBasketIcon = addToBasketIcon;
    this.buyButton = buyButton;
    this.buyView = buyView;
    this.slideToBuyHead = slideToBuyHead;
    this.slideToPayDesc = slideToPayDesc;
    this.slider = slider;
  }

  /**
   * With attachToRoot true the views join root; with false, root only lends layout parameters.
   */
  @NonNull
  public static BuyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The explicit component is handed to the data-binding library with the buy_layout resource id,
   * and that id decides which views are created.
   */
  @NonNull
  @Deprecated
  public static BuyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BuyLayoutBinding>inflateInternal(inflater, R.layout.buy_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BuyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses a null parent and false, so the returned tree is unattached and has no parent layout
   * parameters.
   */
  @NonNull
  @Deprecated
  public static BuyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BuyLayoutBinding>inflateInternal(inflater, R.layout.buy_layout, null, false, component);
  }

  /**
   * Shortcut that supplies the default binding component.
   */
  public static BuyLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only when the view was inflated from buy_layout.
   */
  @Deprecated
  public static BuyLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (BuyLayoutBinding)bind(component, view, R.layout.buy_layout);
  }
}
