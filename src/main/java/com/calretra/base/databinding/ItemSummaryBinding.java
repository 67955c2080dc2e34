/*
 * Exposes the views and the one bindable item of the item_summary layout. The constructor fills
 * five final view fields once. getItem reads the item field, and the subclass's setItem writes it
 * before pushing its values into those views. Every static factory ends in either
 * ViewDataBinding.inflateInternal or the inherited bind, both with R.layout.item_summary. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent(), so a default
 * component set there applies to them.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;
import com.calretra.demo.content.checkout.ProductSummaryItem;

public abstract class ItemSummaryBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemProductQuantity;

  @NonNull
  public final Button itemProductViewAsset;

  @NonNull
  public final TextView itemSummaryCustomOptions;

  @NonNull
  public final TextView itemSummaryPrice;

  @NonNull
  public final TextView itemSummaryTitle;

  /**
   * The summary item shown by this row. It is null until setItem runs, and a null item leaves
   * every text view empty and the asset button hidden once bindings execute.
   */
  @Bindable
  protected ProductSummaryItem.Loaded mItem;

  /**
   * Each view is stored exactly as passed. The subclass supplies the views from slots of its
   * mapped bindings array, so the argument order here has to match the order it passes them in.
   */
  protected ItemSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemProductQuantity, Button itemProductViewAsset, TextView itemSummaryCustomOptions,
      TextView itemSummaryPrice, TextView itemSummaryTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemProductQuantity = itemProductQuantity;
    this.itemProductViewAsset = itemProductViewAsset;
    this.itemSummaryCustomOptions = itemSummaryCustomOptions;
    this.itemSummaryPrice = itemSummaryPrice;
    this.itemSummaryTitle = itemSummaryTitle;
  }

  /**
   * The implementation stores the item, marks it dirty, notifies observers and requests a rebind.
   * The views change only when that rebind runs, not during this call.
   */
  public abstract void setItem(@Nullable ProductSummaryItem.Loaded item);

  @Nullable
  public ProductSummaryItem.Loaded getItem() {
    return mItem;
  }

  /**
   * Inflates a new item_summary view. With attachToRoot false, root only supplies layout
   * parameters and the caller adds the returned root view.
   */
  @NonNull
  public static ItemSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSummaryBinding>inflateInternal(inflater, R.layout.item_summary, root, attachToRoot, component);
  }

  /**
   * Passes no parent and no attaching, so the root view gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ItemSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSummaryBinding>inflateInternal(inflater, R.layout.item_summary, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_summary; the cast assumes the view came from that
   * layout.
   */
  public static ItemSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSummaryBinding)bind(component, view, R.layout.item_summary);
  }
}
