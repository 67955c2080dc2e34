/*
 * Declares FragmentCategoryBinding, the abstract binding type for R.layout.fragment_category, with
 * its seven view fields set once in the constructor. The inflate and bind overloads all pass that
 * layout id to ViewDataBinding.inflateInternal or bind, which produce the concrete binding
 * registered for the layout. Overloads that take no component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import com.calretra.base.R;

/**
 * Binding for fragment_category; exposes the category head, breadcrumb trail, search panel and product list.
 */
public abstract class FragmentCategoryBinding extends ViewDataBinding {

  /**
   * TextView from breadcrumb_trail, assigned once at construction.
   */
  @NonNull
  public final TextView breadcrumbTrail;

  @NonNull
  public final AppBarLayout catalogsAppbar;

  @NonNull
  public final ImageView fragmentCatalogsHead;

  @NonNull
  public final FrameLayout fragmentDialogFrame;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Typed as a plain View, so code using it must cast to reach anything beyond the View API.
   */
  @NonNull
  public final View searchPanelLayout;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  /**
   * The parameters follow the slot order 1 to 7 of the implementation's view array; reordering
   * them requires the same change in both places.
   */
  protected FragmentCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView breadcrumbTrail,
      AppBarLayout catalogsAppbar,
      ImageView fragmentCatalogsHead,
      FrameLayout fragmentDialogFrame,
      RecyclerView recycler,
      View searchPanelLayout,
      SwipeRefreshLayout swipeToRefreshLayout) {
    // The base class receives the component, root and observed-field count before any field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.breadcrumbTrail = breadcrumbTrail;
    this.catalogsAppbar = catalogsAppbar;
    this.fragmentCatalogsHead = fragmentCatalogsHead;
    this.fragmentDialogFrame = fragmentDialogFrame;
    this.recycler = recycler;
    this.searchPanelLayout = searchPanelLayout;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the inflated view is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Resolves fragment_category through the data binding mapper and returns its binding.
    return ViewDataBinding.<FragmentCategoryBinding>inflateInternal(inflater, R.layout.fragment_category, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller adds the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false means parent layout params are not generated for the root view.
    return ViewDataBinding.<FragmentCategoryBinding>inflateInternal(inflater, R.layout.fragment_category, null, false, component);
  }

  public static FragmentCategoryBinding bind(@NonNull View view) {
    // Binds an existing fragment_category view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the layout id maps to a FragmentCategoryBinding implementation.
    return (FragmentCategoryBinding)bind(component, view, R.layout.fragment_category);
  }
}
