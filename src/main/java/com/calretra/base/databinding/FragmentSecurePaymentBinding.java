/*
 * Holds the views of the fragment_secure_payment layout as public final fields and provides static
 * factories to inflate that layout or bind a view tree inflated from it. Each overload without a
 * component forwards to its sibling with DataBindingUtil's default component. That sibling hands
 * the layout id to ViewDataBinding, which builds the concrete subclass and fills the fields once
 * through the constructor.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.calretra.base.R;

/**
 * Abstract so that a subclass supplies the view lookup; callers read the final fields directly.
 */
public abstract class FragmentSecurePaymentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final ConstraintLayout continuePaymentLayout;

  @NonNull
  public final FrameLayout fragmentDialogFrame;

  @NonNull
  public final AppCompatTextView msgPageOwnedByBank;

  @NonNull
  public final TextView textView;

  @NonNull
  public final WebView webview;

  /**
   * Views are stored strictly by parameter position, so arguments of the same type must keep their
   * order; _localFieldCount sizes the base class's table of observed fields.
   */
  protected FragmentSecurePaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton continueButton, ConstraintLayout continuePaymentLayout,
      FrameLayout fragmentDialogFrame, AppCompatTextView msgPageOwnedByBank, TextView textView,
      WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.continuePaymentLayout = continuePaymentLayout;
    this.fragmentDialogFrame = fragmentDialogFrame;
    this.msgPageOwnedByBank = msgPageOwnedByBank;
    this.textView = textView;
    this.webview = webview;
  }

  @NonNull
  public static FragmentSecurePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none was set; root supplies layout params even when
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_secure_payment, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentSecurePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil, which maps the layout id to its
    // concrete binding class; the type argument types the result.
    return ViewDataBinding.<FragmentSecurePaymentBinding>inflateInternal(inflater, R.layout.fragment_secure_payment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSecurePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root view is neither attached nor given layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_secure_payment, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentSecurePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSecurePaymentBinding>inflateInternal(inflater, R.layout.fragment_secure_payment, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from fragment_secure_payment.
   */
  public static FragmentSecurePaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentSecurePaymentBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base type; the cast holds because the layout id maps to a
    // subclass of this class.
    return (FragmentSecurePaymentBinding)bind(component, view, R.layout.fragment_secure_payment);
  }
}
