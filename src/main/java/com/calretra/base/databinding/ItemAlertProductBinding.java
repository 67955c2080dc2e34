/*
 * Binds the item_alert_product layout and exposes six views: a button, a plain View and four text
 * views, one of them alertPrice. Static inflate methods create the hierarchy, and bind wraps a
 * view that already exists. The overloads without a component parameter pass
 * DataBindingUtil.getDefaultComponent() to their component-taking twins, and those twins call
 * inflateInternal or the parent class's bind with R.layout.item_alert_product.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public abstract class ItemAlertProductBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton alertBtnMore;

  @NonNull
  public final AppCompatTextView alertDate;

  @NonNull
  public final View alertIconSeen;

  @NonNull
  public final AppCompatTextView alertItemName;

  @NonNull
  public final AppCompatTextView alertMerchantName;

  @NonNull
  public final AppCompatTextView alertPrice;

  protected ItemAlertProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton alertBtnMore, AppCompatTextView alertDate, View alertIconSeen,
      AppCompatTextView alertItemName, AppCompatTextView alertMerchantName,
      AppCompatTextView alertPrice) {
    // Each view reference is stored as passed, and the field count is handed to the parent class.
    super(_bindingComponent, _root, _localFieldCount);
    this.alertBtnMore = alertBtnMore;
    this.alertDate = alertDate;
    this.alertIconSeen = alertIconSeen;
    this.alertItemName = alertItemName;
    this.alertMerchantName = alertMerchantName;
    this.alertPrice = alertPrice;
  }

  @NonNull
  public static ItemAlertProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers only supply inflater, root and the attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAlertProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new view to root; false keeps it detached but sized by root's
    // layout parameters.
    return ViewDataBinding.<ItemAlertProductBinding>inflateInternal(inflater, R.layout.item_alert_product, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAlertProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAlertProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no root and no attachment, leaving the caller to add the view to a parent.
    return ViewDataBinding.<ItemAlertProductBinding>inflateInternal(inflater, R.layout.item_alert_product, null, false, component);
  }

  public static ItemAlertProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAlertProductBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view from item_alert_product; a view from any other layout fails it.
    return (ItemAlertProductBinding)bind(component, view, R.layout.item_alert_product);
  }
}
