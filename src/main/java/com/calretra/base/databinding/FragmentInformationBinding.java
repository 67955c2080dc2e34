/*
 * Holds the four views of the fragment_information layout (long and short description text, an
 * image and a title) as public final fields. The layout has no bindable variable, so this binding
 * writes no content into them. Each inflate overload ends in inflateInternal with
 * R.layout.fragment_information, and both bind overloads end in ViewDataBinding.bind with that id.
 * The default component is used when none is given.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

/**
 * Binding for fragment_information; exposes the image, title and the two descriptions of an information page.
 */
public abstract class FragmentInformationBinding extends ViewDataBinding {

  @NonNull
  public final TextView informationDescriptionLong;

  @NonNull
  public final TextView informationDescriptionShort;

  @NonNull
  public final ImageView informationImage;

  @NonNull
  public final TextView informationTitle;

  /**
   * Arguments come in the order the subclass takes them from its mapping array: long description,
   * short description, image, title.
   */
  protected FragmentInformationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView informationDescriptionLong,
      TextView informationDescriptionShort,
      ImageView informationImage,
      TextView informationTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.informationDescriptionLong = informationDescriptionLong;
    this.informationDescriptionShort = informationDescriptionShort;
    this.informationImage = informationImage;
    this.informationTitle = informationTitle;
  }

  /**
   * Passing a root with attachToRoot false lets the inflater use the root's layout params without
   * adding the view.
   */
  @NonNull
  public static FragmentInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInformationBinding>inflateInternal(inflater, R.layout.fragment_information, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attach, leaving the caller to place the returned root.
    return ViewDataBinding.<FragmentInformationBinding>inflateInternal(inflater, R.layout.fragment_information, null, false, component);
  }

  public static FragmentInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInformationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the library's bind returns the base ViewDataBinding type.
    return (FragmentInformationBinding)bind(component, view, R.layout.fragment_information);
  }
}
