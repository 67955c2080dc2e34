/*
 * Binds the fragment_beacons layout to a ViewDataBinding and offers static factories that either
 * inflate that layout or attach to a view tree already inflated from it. Each factory without a
 * component argument passes DataBindingUtil's default component to the matching deprecated
 * overload, which does the real work.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public abstract class FragmentBeaconsBinding extends ViewDataBinding {

    /**
     * Passes the component, root view and observed field count straight to ViewDataBinding, for
     * use by subclass constructors.
     */
    protected FragmentBeaconsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static FragmentBeaconsBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentBeaconsBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fragment_beacons into root, adding it there only when attachToRoot is
        // true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_beacons, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentBeaconsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentBeaconsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_beacons, null, false, component);
    }

    public static FragmentBeaconsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBeaconsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes that the binding found for the fragment_beacons layout id has this
        // type.
        return (FragmentBeaconsBinding)bind(component, view, R.layout.fragment_beacons);
    }
}
