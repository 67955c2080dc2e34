/*
 * Declares the two views and the bindable pager adapter of the fragment_in_the_area layout, along
 * with static factories that either inflate that layout or attach to an existing view. Every
 * inflate overload ends in inflateInternal with R.layout.fragment_in_the_area, and both bind
 * overloads end in ViewDataBinding.bind with the same id. Overloads without a component argument
 * fill in DataBindingUtil's default one. The adapter is supplied through setPagerAdapter, which
 * the subclass implements to store it and schedule a rebind.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.calretra.base.R;

/**
 * Binding for fragment_in_the_area; exposes the in-the-area tabs and their pager.
 */
public abstract class FragmentInTheAreaBinding extends ViewDataBinding {

  @NonNull
  public final TabLayout inTheAreaTabLayout;

  @NonNull
  public final ViewPager inTheAreaViewPager;

  /**
   * Returned by getPagerAdapter and read by the subclass's binding pass; it stays null until
   * setPagerAdapter stores a value.
   */
  @Bindable
  protected FragmentPagerAdapter mPagerAdapter;

  protected FragmentInTheAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout inTheAreaTabLayout,
      ViewPager inTheAreaViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inTheAreaTabLayout = inTheAreaTabLayout;
    this.inTheAreaViewPager = inTheAreaViewPager;
  }

  public abstract void setPagerAdapter(@Nullable FragmentPagerAdapter pagerAdapter);

  @Nullable
  public FragmentPagerAdapter getPagerAdapter() {
    return mPagerAdapter;
  }

  @NonNull
  public static FragmentInTheAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInTheAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a root with attachToRoot false lets the inflater take layout params from that root
    // without adding the new view to it.
    return ViewDataBinding.<FragmentInTheAreaBinding>inflateInternal(inflater, R.layout.fragment_in_the_area, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInTheAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInTheAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attach, so the inflated root gets no layout params from a parent.
    return ViewDataBinding.<FragmentInTheAreaBinding>inflateInternal(inflater, R.layout.fragment_in_the_area, null, false, component);
  }

  public static FragmentInTheAreaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInTheAreaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the library's bind returns the base ViewDataBinding type.
    return (FragmentInTheAreaBinding)bind(component, view, R.layout.fragment_in_the_area);
  }
}
