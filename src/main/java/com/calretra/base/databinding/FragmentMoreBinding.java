/*
 * Declares the typed handle for the fragment_more layout: account name, edit button, header and
 * menu list fields, each assigned once in the constructor. Static inflate and bind factories build
 * or attach an instance. Each non-deprecated overload supplies DataBindingUtil's default component
 * and delegates to the deprecated one, which calls ViewDataBinding with R.layout.fragment_more.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;

/**
 * Binding for fragment_more; exposes the account header and the menu list.
 */
public abstract class FragmentMoreBinding extends ViewDataBinding {

  @NonNull
  public final TextView moreAccountName;

  @NonNull
  public final TextView moreEditButton;

  @NonNull
  public final LinearLayout moreHeaderLayout;

  @NonNull
  public final RecyclerView moreRecyclerView;

  /**
   * The subclass supplies these views already cast from its mapBindings array. _localFieldCount is
   * 0 there because nothing is observed.
   */
  protected FragmentMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView moreAccountName,
      TextView moreEditButton,
      LinearLayout moreHeaderLayout,
      RecyclerView moreRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moreAccountName = moreAccountName;
    this.moreEditButton = moreEditButton;
    this.moreHeaderLayout = moreHeaderLayout;
    this.moreRecyclerView = moreRecyclerView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, LayoutInflater adds the new view to root. When it is false, root
    // only shapes its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMoreBinding>inflateInternal(inflater, R.layout.fragment_more, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view is neither attached nor given parent-derived
    // layout parameters.
    return ViewDataBinding.<FragmentMoreBinding>inflateInternal(inflater, R.layout.fragment_more, null, false, component);
  }

  public static FragmentMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on the root view of an inflated fragment_more layout. The returned binding is
    // cast to this type.
    return (FragmentMoreBinding)bind(component, view, R.layout.fragment_more);
  }
}
