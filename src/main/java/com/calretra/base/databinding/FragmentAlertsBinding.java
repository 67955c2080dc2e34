/*
 * Holds the three views of the alerts layout (a clear-all text, a frame and a recycler list), and
 * provides static ways to inflate R.layout.fragment_alerts or bind to a view already inflated from
 * it. The non-deprecated factories pass DataBindingUtil's default component to the deprecated
 * ones, which hand the layout id to ViewDataBinding so that the matching concrete binding is
 * created.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;

public abstract class FragmentAlertsBinding extends ViewDataBinding {
  @NonNull
  public final TextView alertClearAll;

  @NonNull
  public final FrameLayout fragmentDialogFrame;

  @NonNull
  public final RecyclerView notificationsRecyclerView;

  /**
   * Stores the views the caller has already found; it locates nothing itself.
   */
  protected FragmentAlertsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alertClearAll, FrameLayout fragmentDialogFrame,
      RecyclerView notificationsRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertClearAll = alertClearAll;
    this.fragmentDialogFrame = fragmentDialogFrame;
    this.notificationsRecyclerView = notificationsRecyclerView;
  }

  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertsBinding>inflateInternal(inflater, R.layout.fragment_alerts, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view to a
   * hierarchy.
   */
  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertsBinding>inflateInternal(inflater, R.layout.fragment_alerts, null, false, component);
  }

  public static FragmentAlertsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlertsBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding chooses the binding from the layout id, and the result is cast back to this
    // type.
    return (FragmentAlertsBinding)bind(component, view, R.layout.fragment_alerts);
  }
}
