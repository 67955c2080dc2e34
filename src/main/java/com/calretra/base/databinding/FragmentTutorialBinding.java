/*
 * Abstract binding for the tutorial layout that exposes its root ConstraintLayout and a
 * ViewPager2. It also holds a bindable OnBoardingPagerAdapter, which the concrete binding pushes
 * into the pager when bindings run. Setting the adapter is left abstract so that the concrete
 * class can mark its state dirty and schedule a rebind, while reading it just returns the stored
 * field. The static inflate and bind overloads follow the same pattern as the other bindings and
 * pass the tutorial layout id to the data binding library.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.calretra.base.R;
import com.calretra.demo.content.tutorial.OnBoardingPagerAdapter;

public abstract class FragmentTutorialBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final ViewPager2 tutorialViewPager;

  @Bindable
  protected OnBoardingPagerAdapter mAdapter;

  protected FragmentTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout parent, ViewPager2 tutorialViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parent = parent;
    this.tutorialViewPager = tutorialViewPager;
  }

  /**
   * Implementations must store the adapter and schedule a rebind; null is allowed and is later
   * passed on to the pager as is.
   */
  public abstract void setAdapter(@Nullable OnBoardingPagerAdapter adapter);

  @Nullable
  public OnBoardingPagerAdapter getAdapter() {
    // Returns the last adapter stored, which can differ from the one the pager shows until pending
    // bindings execute.
    return mAdapter;
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The tutorial layout id fixes which view hierarchy is inflated, whatever component is passed.
    return ViewDataBinding.<FragmentTutorialBinding>inflateInternal(inflater, R.layout.fragment_tutorial, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<FragmentTutorialBinding>inflateInternal(inflater, R.layout.fragment_tutorial, null, false, component);
  }

  public static FragmentTutorialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentTutorialBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the generic result to this binding type for the tutorial layout.
    return (FragmentTutorialBinding)bind(component, view, R.layout.fragment_tutorial);
  }
}
