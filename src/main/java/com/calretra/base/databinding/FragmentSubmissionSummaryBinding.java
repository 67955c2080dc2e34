/*
 * Holds the views of the fragment_submission_summary layout as public final fields, with static
 * factories to inflate the layout or bind a view tree already inflated from it. Each overload
 * without a component forwards to its sibling with DataBindingUtil's default component. That
 * sibling hands the layout id to ViewDataBinding, which picks the concrete subclass and fills the
 * fields once through this constructor. summaryItem and summaryUserItem are custom view classes,
 * so layout changes must keep those exact types at those ids.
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
import com.calretra.demo.content.sspact.SummaryItemView;
import com.calretra.demo.content.sspact.SummaryUserDataItemView;
import com.calretra.demo.views.TopCurvedRelativeLayout;

/**
 * Abstract so that a subclass supplies the view lookup; callers reach the views directly through
 * the final fields.
 */
public abstract class FragmentSubmissionSummaryBinding extends ViewDataBinding {
  @NonNull
  public final Button checkoutContinueShopping;

  @NonNull
  public final RelativeLayout checkoutHead;

  @NonNull
  public final ImageView checkoutHeadImg;

  @NonNull
  public final TextView checkoutHeadPaymentProcessing;

  @NonNull
  public final TextView checkoutHeadPaymentProcessingDesc;

  @NonNull
  public final ImageView checkoutSummaryTick;

  @NonNull
  public final LinearLayout sspCouponsContainer;

  /**
   * Typed as the custom view class, so its own methods are callable without a cast.
   */
  @NonNull
  public final SummaryItemView summaryItem;

  @NonNull
  public final SummaryUserDataItemView summaryUserItem;

  @NonNull
  public final TopCurvedRelativeLayout topupCurve;

  /**
   * Views are stored strictly by parameter position. Several parameters share a type, two
   * ImageViews and two TextViews, so swapping them would compile and still bind the wrong views.
   * _localFieldCount sizes the base class's table of observed fields.
   */
  protected FragmentSubmissionSummaryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button checkoutContinueShopping, RelativeLayout checkoutHead,
      ImageView checkoutHeadImg, TextView checkoutHeadPaymentProcessing,
      TextView checkoutHeadPaymentProcessingDesc, ImageView checkoutSummaryTick,
      LinearLayout sspCouponsContainer, SummaryItemView summaryItem,
      SummaryUserDataItemView summaryUserItem, TopCurvedRelativeLayout topupCurve) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkoutContinueShopping = checkoutContinueShopping;
    this.checkoutHead = checkoutHead;
    this.checkoutHeadImg = checkoutHeadImg;
    this.checkoutHeadPaymentProcessing = checkoutHeadPaymentProcessing;
    this.checkoutHeadPaymentProcessingDesc = checkoutHeadPaymentProcessingDesc;
    this.checkoutSummaryTick = checkoutSummaryTick;
    this.sspCouponsContainer = sspCouponsContainer;
    this.summaryItem = summaryItem;
    this.summaryUserItem = summaryUserItem;
    this.topupCurve = topupCurve;
  }

  @NonNull
  public static FragmentSubmissionSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none was set; root supplies layout params even when
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_submission_summary, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentSubmissionSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil, which maps the layout id to its
    // concrete binding class; the type argument types the result.
    return ViewDataBinding.<FragmentSubmissionSummaryBinding>inflateInternal(inflater, R.layout.fragment_submission_summary, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSubmissionSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root view is neither attached nor given layout params from a
    // container; the caller must add it to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_submission_summary, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentSubmissionSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as the four-argument overload with root null and attachToRoot false.
    return ViewDataBinding.<FragmentSubmissionSummaryBinding>inflateInternal(inflater, R.layout.fragment_submission_summary, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from fragment_submission_summary; binding any
   * other view will not give this binding.
   */
  public static FragmentSubmissionSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentSubmissionSummaryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the base type; the cast holds because the layout id maps to a
    // subclass of this class.
    return (FragmentSubmissionSummaryBinding)bind(component, view, R.layout.fragment_submission_summary);
  }
}
