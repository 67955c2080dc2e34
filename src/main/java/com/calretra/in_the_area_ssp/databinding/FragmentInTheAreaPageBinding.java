/*
 * Gives typed access to the views of the fragment_in_the_area_page layout and holds an
 * InTheAreaPageViewModel as its one bindable variable. The constructor only stores view references
 * handed in by FragmentInTheAreaPageBindingImpl. That subclass also implements setViewModel,
 * recording the model and scheduling a rebind. Every static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id. The shorter
 * overloads pass DataBindingUtil's default component.
 */
package com.calretra.in_the_area_ssp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calretra.in_the_area_ssp.R;
import com.calretra.in_the_area_ssp.page.InTheAreaPageViewModel;

public abstract class FragmentInTheAreaPageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView alertPinButtonExplanation;

  @NonNull
  public final LinearLayoutCompat emptyLabel;

  @NonNull
  public final AppCompatTextView inTheAreaEmptyLabel3;

  @NonNull
  public final AppCompatTextView itemsCount;

  @NonNull
  public final Button noLocationAccessButton;

  @NonNull
  public final AppCompatTextView noLocationAccessMessage;

  @NonNull
  public final AppCompatTextView noLocationAccessTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass never changes the visibility or tag of requestBackgroundLocation or
   * inTheAreaEmptyLabel3.
   */
  @NonNull
  public final TextView requestBackgroundLocation;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  /**
   * Read by the subclass's executeBindings. It is null until setViewModel is first called, and
   * getViewModel returns it unchanged.
   */
  @Bindable
  protected InTheAreaPageViewModel mViewModel;

  /**
   * _localFieldCount is the number of observer slots ViewDataBinding reserves. The subclass passes
   * 5, one for each LiveData it watches.
   */
  protected FragmentInTheAreaPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView alertPinButtonExplanation, LinearLayoutCompat emptyLabel,
      AppCompatTextView inTheAreaEmptyLabel3, AppCompatTextView itemsCount,
      Button noLocationAccessButton, AppCompatTextView noLocationAccessMessage,
      AppCompatTextView noLocationAccessTitle, RecyclerView recyclerView,
      TextView requestBackgroundLocation, SwipeRefreshLayout swipeToRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertPinButtonExplanation = alertPinButtonExplanation;
    this.emptyLabel = emptyLabel;
    this.inTheAreaEmptyLabel3 = inTheAreaEmptyLabel3;
    this.itemsCount = itemsCount;
    this.noLocationAccessButton = noLocationAccessButton;
    this.noLocationAccessMessage = noLocationAccessMessage;
    this.noLocationAccessTitle = noLocationAccessTitle;
    this.recyclerView = recyclerView;
    this.requestBackgroundLocation = requestBackgroundLocation;
    this.swipeToRefresh = swipeToRefresh;
  }

  public abstract void setViewModel(@Nullable InTheAreaPageViewModel viewModel);

  @Nullable
  public InTheAreaPageViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true, the inflated root is added to root. This forwards to the Object-typed
   * component overload with the default component.
   */
  @NonNull
  public static FragmentInTheAreaPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static FragmentInTheAreaPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInTheAreaPageBinding>inflateInternal(inflater, R.layout.fragment_in_the_area_page, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInTheAreaPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static FragmentInTheAreaPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<FragmentInTheAreaPageBinding>inflateInternal(inflater, R.layout.fragment_in_the_area_page, null, false, component);
  }

  @NonNull
  public static FragmentInTheAreaPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static FragmentInTheAreaPageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Goes through the mapper's getDataBinder, which throws unless the root's tag is
    // "layout/fragment_in_the_area_page_0". Only a view inflated from this layout can be bound.
    return (FragmentInTheAreaPageBinding)bind(component, view, R.layout.fragment_in_the_area_page);
  }
}
