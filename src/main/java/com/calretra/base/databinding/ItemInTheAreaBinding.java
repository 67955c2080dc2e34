/*
 * Abstract binding for one list item of the area listing, exposing its button, pin and three text
 * views. It holds a bindable InTheAreaItem whose title, description and distance the concrete
 * binding copies into the text views. The setter is abstract so the concrete class can flag the
 * change and schedule a rebind, while the getter only returns the stored item. The static
 * factories inflate the item layout or bind an already inflated item view through the data binding
 * library.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calretra.base.R;
import com.calretra.demo.content.inthearea.page.InTheAreaItem;

public abstract class ItemInTheAreaBinding extends ViewDataBinding {
  /**
   * The more button and the pin are reached only by id and get no bound values, so any behaviour
   * on them must be wired by the caller.
   */
  @NonNull
  public final MaterialButton btnMore;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView distance;

  @NonNull
  public final FloatingActionButton pin;

  @NonNull
  public final AppCompatTextView title;

  /**
   * The item currently assigned to this row; it can be null, in which case the text views show no
   * text.
   */
  @Bindable
  protected InTheAreaItem mInTheAreaItem;

  protected ItemInTheAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnMore, AppCompatTextView description, AppCompatTextView distance,
      FloatingActionButton pin, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMore = btnMore;
    this.description = description;
    this.distance = distance;
    this.pin = pin;
    this.title = title;
  }

  /**
   * Implementations store the item and request a rebind; the views update on the next bindings
   * pass, not during this call.
   */
  public abstract void setInTheAreaItem(@Nullable InTheAreaItem inTheAreaItem);

  @Nullable
  public InTheAreaItem getInTheAreaItem() {
    // Returns the stored item, which can be newer than the text shown until pending bindings
    // execute.
    return mInTheAreaItem;
  }

  @NonNull
  public static ItemInTheAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component; a list adapter typically calls this with
    // attachToRoot false and its parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_in_the_area, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemInTheAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The item layout id selects the view hierarchy; root, when given, supplies layout parameters
    // for the row.
    return ViewDataBinding.<ItemInTheAreaBinding>inflateInternal(inflater, R.layout.item_in_the_area, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInTheAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_in_the_area, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemInTheAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the row gets no container layout parameters until it is added to one.
    return ViewDataBinding.<ItemInTheAreaBinding>inflateInternal(inflater, R.layout.item_in_the_area, null, false, component);
  }

  /**
   * Wraps a row view inflated elsewhere so its fields and item setter can be used without
   * inflating again.
   */
  public static ItemInTheAreaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemInTheAreaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the library's result to this item binding for the given view.
    return (ItemInTheAreaBinding)bind(component, view, R.layout.item_in_the_area);
  }
}
