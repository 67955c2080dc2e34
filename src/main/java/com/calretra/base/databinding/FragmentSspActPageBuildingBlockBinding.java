/*
 * Holds the views of the fragment_ssp_act_page_building_block layout as public final fields, with
 * static factories to inflate the layout or bind a view tree inflated from it. Each overload
 * without a component forwards to its sibling with DataBindingUtil's default component. That
 * sibling hands the layout id to ViewDataBinding, which builds
 * FragmentSspActPageBuildingBlockBindingImpl and fills the fields through its constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;

/**
 * Abstract so that a subclass supplies the view lookup; the final fields keep the same views for
 * the binding's whole life.
 */
public abstract class FragmentSspActPageBuildingBlockBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentDialogFrame;

  @NonNull
  public final RecyclerView pageBuildingRecycler;

  @NonNull
  public final ImageView productDetailsReceiptStrip;

  @NonNull
  public final TextView productTermsConditions;

  /**
   * FragmentSspActPageBuildingBlockBindingImpl treats this FrameLayout as the host of the
   * buy_layout include and clears its marker tag after mapping.
   */
  @NonNull
  public final FrameLayout sliderContainer;

  @NonNull
  public final ConstraintLayout termsAndConditionsLayout;

  /**
   * Views are stored strictly by parameter position; two FrameLayout parameters share a type, so
   * swapping them would compile and bind the wrong views. _localFieldCount sizes the base class's
   * table of observed fields, and the subclass passes 0.
   */
  protected FragmentSspActPageBuildingBlockBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fragmentDialogFrame, RecyclerView pageBuildingRecycler,
      ImageView productDetailsReceiptStrip, TextView productTermsConditions,
      FrameLayout sliderContainer, ConstraintLayout termsAndConditionsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentDialogFrame = fragmentDialogFrame;
    this.pageBuildingRecycler = pageBuildingRecycler;
    this.productDetailsReceiptStrip = productDetailsReceiptStrip;
    this.productTermsConditions = productTermsConditions;
    this.sliderContainer = sliderContainer;
    this.termsAndConditionsLayout = termsAndConditionsLayout;
  }

  @NonNull
  public static FragmentSspActPageBuildingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none was set; root supplies layout params even when
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_ssp_act_page_building_block, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentSspActPageBuildingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil, which maps the layout id to its
    // concrete binding class; the type argument types the result.
    return ViewDataBinding.<FragmentSspActPageBuildingBlockBinding>inflateInternal(inflater, R.layout.fragment_ssp_act_page_building_block, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSspActPageBuildingBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root view is neither attached nor given layout params from a
    // container; the caller must add it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_ssp_act_page_building_block, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentSspActPageBuildingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSspActPageBuildingBlockBinding>inflateInternal(inflater, R.layout.fragment_ssp_act_page_building_block, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from fragment_ssp_act_page_building_block.
   */
  public static FragmentSspActPageBuildingBlockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentSspActPageBuildingBlockBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the base type; the cast holds because the layout id maps to a
    // subclass of this class.
    return (FragmentSspActPageBuildingBlockBinding)bind(component, view, R.layout.fragment_ssp_act_page_building_block);
  }
}
