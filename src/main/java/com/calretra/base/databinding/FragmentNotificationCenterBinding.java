/*
 * Declares the typed handle for the fragment_notification_center layout, with a TabLayout and a
 * ViewPager field assigned once in the constructor. Static inflate and bind factories create or
 * attach the binding. The overloads without a component fill in DataBindingUtil's default
 * component and forward to the deprecated ones, which pass R.layout.fragment_notification_center
 * to ViewDataBinding.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.calretra.base.R;

/**
 * Binding for fragment_notification_center; exposes the alert tabs and their pager.
 */
public abstract class FragmentNotificationCenterBinding extends ViewDataBinding {

  @NonNull
  public final TabLayout alertsTabLayout;

  @NonNull
  public final ViewPager alertsViewPager;

  /**
   * The subclass hands these over already cast from its mapBindings array, with _localFieldCount
   * 0.
   */
  protected FragmentNotificationCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout alertsTabLayout,
      ViewPager alertsViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertsTabLayout = alertsTabLayout;
    this.alertsViewPager = alertsViewPager;
  }

  @NonNull
  public static FragmentNotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether LayoutInflater adds the inflated view to root, or only uses
    // root for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNotificationCenterBinding>inflateInternal(inflater, R.layout.fragment_notification_center, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNotificationCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root view gets no parent layout parameters and stays detached.
    return ViewDataBinding.<FragmentNotificationCenterBinding>inflateInternal(inflater, R.layout.fragment_notification_center, null, false, component);
  }

  public static FragmentNotificationCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotificationCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of an inflated fragment_notification_center layout, and casts the
    // result to this type.
    return (FragmentNotificationCenterBinding)bind(component, view, R.layout.fragment_notification_center);
  }
}
