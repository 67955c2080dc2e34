/*
 * Declares FragmentExternalUrlBinding, the abstract binding type for
 * R.layout.fragment_external_url, exposing the close ImageView, the info LinearLayout and the
 * WebView. Each static inflate or bind overload passes that layout id to
 * ViewDataBinding.inflateInternal or bind, and those without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

/**
 * Binding for fragment_external_url; exposes the web view, its close button and the info banner.
 */
public abstract class FragmentExternalUrlBinding extends ViewDataBinding {

  @NonNull
  public final ImageView closeWebview;

  /**
   * A LinearLayout in the layout, separate from the root view.
   */
  @NonNull
  public final LinearLayout externalUrlInfo;

  @NonNull
  public final WebView webview;

  protected FragmentExternalUrlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeWebview,
      LinearLayout externalUrlInfo,
      WebView webview) {
    // The observed-field count reaches the base class before the three view fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeWebview = closeWebview;
    this.externalUrlInfo = externalUrlInfo;
    this.webview = webview;
  }

  @NonNull
  public static FragmentExternalUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExternalUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_external_url and returns the binding registered for that layout.
    return ViewDataBinding.<FragmentExternalUrlBinding>inflateInternal(inflater, R.layout.fragment_external_url, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentExternalUrlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned view is left unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExternalUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean no parent layout params are applied.
    return ViewDataBinding.<FragmentExternalUrlBinding>inflateInternal(inflater, R.layout.fragment_external_url, null, false, component);
  }

  public static FragmentExternalUrlBinding bind(@NonNull View view) {
    // Binds an already inflated fragment_external_url view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentExternalUrlBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the layout id resolving to this binding type.
    return (FragmentExternalUrlBinding)bind(component, view, R.layout.fragment_external_url);
  }
}
