/*
 * Holds typed references to the title, the description, the switch and three switch-related text
 * views of the settings option item layout, and offers static ways to inflate or bind that layout.
 * No data variable is declared here, so callers fill the views through these public fields
 * themselves. Every inflate and bind overload resolves to ViewDataBinding.inflateInternal or bind
 * with R.layout.item_settings_option. Each uses the default binding component when the caller
 * gives none.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public abstract class ItemSettingsOptionBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemSettingsOptionDescription;

  @NonNull
  public final SwitchCompat itemSettingsOptionSwitch;

  @NonNull
  public final TextView itemSettingsOptionSwitchDesc;

  @NonNull
  public final TextView itemSettingsOptionSwitchLabelOff;

  @NonNull
  public final TextView itemSettingsOptionSwitchLabelOn;

  @NonNull
  public final TextView itemSettingsOptionTitle;

  /**
   * The view fields are final and set once here; a subclass passes in the views it found in the
   * inflated layout.
   */
  protected ItemSettingsOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextView itemSettingsOptionDescription, @NonNull SwitchCompat itemSettingsOptionSwitch,
      @NonNull TextView itemSettingsOptionSwitchDesc, @NonNull TextView itemSettingsOptionSwitchLabelOff,
      @NonNull TextView itemSettingsOptionSwitchLabelOn, @NonNull TextView itemSettingsOptionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemSettingsOptionDescription = itemSettingsOptionDescription;
    this.itemSettingsOptionSwitch = itemSettingsOptionSwitch;
    this.itemSettingsOptionSwitchDesc = itemSettingsOptionSwitchDesc;
    this.itemSettingsOptionSwitchLabelOff = itemSettingsOptionSwitchLabelOff;
    this.itemSettingsOptionSwitchLabelOn = itemSettingsOptionSwitchLabelOn;
    this.itemSettingsOptionTitle = itemSettingsOptionTitle;
  }

  /**
   * With attachToRoot true, the returned binding's root is already added to root; with false, root
   * only supplies layout parameters.
   */
  @NonNull
  public static ItemSettingsOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSettingsOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSettingsOptionBinding>inflateInternal(inflater, R.layout.item_settings_option, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root view gets no container layout parameters until the
   * caller adds it.
   */
  @NonNull
  public static ItemSettingsOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSettingsOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSettingsOptionBinding>inflateInternal(inflater, R.layout.item_settings_option, null, false, component);
  }

  /**
   * The view must come from item_settings_option, because the result of the superclass lookup is
   * cast to this type.
   */
  public static ItemSettingsOptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument may be null; it is forwarded unchanged to the superclass bind.
   */
  @Deprecated
  public static ItemSettingsOptionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSettingsOptionBinding)bind(component, view, R.layout.item_settings_option);
  }
}
