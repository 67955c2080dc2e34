/*
 * Exposes the views of the fragment_product layout as public final fields and offers static
 * factories that inflate that layout or bind an already inflated view tree. Each overload without
 * a component forwards to its sibling with DataBindingUtil's default component. That sibling gives
 * the layout id to ViewDataBinding, which builds the concrete subclass and fills the fields once
 * through the constructor. formCheckout holds a nested binding rather than a view.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import at.blogc.android.views.ExpandableTextView;

import com.calretra.base.R;
import com.calretra.demo.views.CustomScrollView;
import com.calretra.demo.views.TopCurvedRelativeLayout;

import me.relex.circleindicator.CircleIndicator;

/**
 * Abstract so that a subclass supplies the view lookup; the fields are final, so they point at the
 * same views for the binding's whole life.
 */
public abstract class FragmentProductBinding extends ViewDataBinding {
  /**
   * A nested binding object, not a View; FragmentProductBindingImpl registers it as a contained
   * binding, so it is invalidated and rebound together with this one.
   */
  @NonNull
  public final FormCheckoutBinding formCheckout;

  @NonNull
  public final FrameLayout fragmentDialogFrame;

  @NonNull
  public final TextView productAdditionalAttributeButton;

  @NonNull
  public final LinearLayout productCheckoutContainer;

  @NonNull
  public final View productContentSeparator;

  @NonNull
  public final ExpandableTextView productDescription;

  @NonNull
  public final RecyclerView productOptionsRecycler;

  @NonNull
  public final TextView productOriginalPrice;

  @NonNull
  public final CircleIndicator productPagerIndicator;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final RelativeLayout productQuantityContainer;

  @NonNull
  public final TextView productReadMore;

  @NonNull
  public final CustomScrollView productScrollView;

  @NonNull
  public final TextView productSubtitle;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final ViewPager productViewPager;

  @NonNull
  public final TopCurvedRelativeLayout topupCurve;

  /**
   * _localFieldCount sizes the base class's table of observed fields; FragmentProductBindingImpl
   * passes 1, for formCheckout. The views are stored strictly by parameter position, so swapping
   * two arguments of the same type, such as two TextViews, would silently point fields at the
   * wrong views.
   */
  protected FragmentProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FormCheckoutBinding formCheckout, FrameLayout fragmentDialogFrame,
      TextView productAdditionalAttributeButton, LinearLayout productCheckoutContainer,
      View productContentSeparator, ExpandableTextView productDescription,
      RecyclerView productOptionsRecycler, TextView productOriginalPrice,
      CircleIndicator productPagerIndicator, TextView productPrice,
      RelativeLayout productQuantityContainer, TextView productReadMore,
      CustomScrollView productScrollView, TextView productSubtitle, TextView productTitle,
      ViewPager productViewPager, TopCurvedRelativeLayout topupCurve) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formCheckout = formCheckout;
    this.fragmentDialogFrame = fragmentDialogFrame;
    this.productAdditionalAttributeButton = productAdditionalAttributeButton;
    this.productCheckoutContainer = productCheckoutContainer;
    this.productContentSeparator = productContentSeparator;
    this.productDescription = productDescription;
    this.productOptionsRecycler = productOptionsRecycler;
    this.productOriginalPrice = productOriginalPrice;
    this.productPagerIndicator = productPagerIndicator;
    this.productPrice = productPrice;
    this.productQuantityContainer = productQuantityContainer;
    this.productReadMore = productReadMore;
    this.productScrollView = productScrollView;
    this.productSubtitle = productSubtitle;
    this.productTitle = productTitle;
    this.productViewPager = productViewPager;
    this.topupCurve = topupCurve;
  }

  /**
   * DataBindingUtil.getDefaultComponent returns null when no default component was set, and the
   * four-argument overload accepts a null component. As with LayoutInflater, root supplies layout
   * params for the inflated root even when attachToRoot is false.
   */
  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_product, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_product through DataBindingUtil, which maps the
    // layout id to its concrete binding class; the explicit type argument types the result as this
    // class.
    return ViewDataBinding.<FragmentProductBinding>inflateInternal(inflater, R.layout.fragment_product, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container and is not
    // attached anywhere; the caller must add it to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_product, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as the four-argument overload with root null and attachToRoot false.
    return ViewDataBinding.<FragmentProductBinding>inflateInternal(inflater, R.layout.fragment_product, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from fragment_product; binding some other view
   * will not produce this binding.
   */
  public static FragmentProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentProductBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base type; the cast holds because the layout id maps to a
    // subclass of this class.
    return (FragmentProductBinding)bind(component, view, R.layout.fragment_product);
  }
}
