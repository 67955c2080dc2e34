/*
 * Exposes the eight views of the fragment_location_permission_rationale_are_you_sure layout as
 * public final fields and offers factories that either inflate that layout or attach to a view
 * tree already inflated from it. No bindable variable is declared, so callers work with the views
 * directly. Factories without a component argument pass DataBindingUtil's default component to the
 * deprecated overloads, which resolve the layout id and build the binding.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public abstract class FragmentLocationPermissionRationaleAreYouSureBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView locationPermissionButtonNo;
    @NonNull
    public final Button locationPermissionButtonOk;
    @NonNull
    public final ConstraintLayout locationPermissionContainer;
    @NonNull
    public final ImageView locationPermissionImage;
    @NonNull
    public final TextView locationPermissionRationale1;
    @NonNull
    public final TextView locationPermissionRationale2;
    @NonNull
    public final TextView locationPermissionRationale3;
    @NonNull
    public final TextView locationPermissionRationale4;

    /**
     * The views arrive in alphabetical field order. Whatever builds this binding must pass them in
     * that order, because all parameters are positional and several share the TextView type, so a
     * swap would compile without error.
     */
    protected FragmentLocationPermissionRationaleAreYouSureBinding(Object _bindingComponent, View _root,
            int _localFieldCount, @NonNull TextView locationPermissionButtonNo,
            @NonNull Button locationPermissionButtonOk, @NonNull ConstraintLayout locationPermissionContainer,
            @NonNull ImageView locationPermissionImage, @NonNull TextView locationPermissionRationale1,
            @NonNull TextView locationPermissionRationale2, @NonNull TextView locationPermissionRationale3,
            @NonNull TextView locationPermissionRationale4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.locationPermissionButtonNo = locationPermissionButtonNo;
        this.locationPermissionButtonOk = locationPermissionButtonOk;
        this.locationPermissionContainer = locationPermissionContainer;
        this.locationPermissionImage = locationPermissionImage;
        this.locationPermissionRationale1 = locationPermissionRationale1;
        this.locationPermissionRationale2 = locationPermissionRationale2;
        this.locationPermissionRationale3 = locationPermissionRationale3;
        this.locationPermissionRationale4 = locationPermissionRationale4;
    }

    @NonNull
    public static FragmentLocationPermissionRationaleAreYouSureBinding inflate(@NonNull LayoutInflater inflater,
                                                                               @Nullable ViewGroup root, boolean attachToRoot) {
        // Preferred entry point; the deprecated overload it calls does the inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLocationPermissionRationaleAreYouSureBinding inflate(@NonNull LayoutInflater inflater,
                                                                               @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates into root and attaches only when attachToRoot is true; when root is null, the
        // view is returned unattached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_location_permission_rationale_are_you_sure, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLocationPermissionRationaleAreYouSureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLocationPermissionRationaleAreYouSureBinding inflate(@NonNull LayoutInflater inflater,
                                                                               @Nullable Object component) {
        // Inflates with no parent, so the root view's layout parameters are not resolved against a
        // container, and the caller must attach the view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_location_permission_rationale_are_you_sure, null, false, component);
    }

    public static FragmentLocationPermissionRationaleAreYouSureBinding bind(@NonNull View view) {
        // Uses the default component, as the inflate overloads do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLocationPermissionRationaleAreYouSureBinding bind(@NonNull View view,
                                                                            @Nullable Object component) {
        // The cast assumes that the binding found for this layout id has this type.
        return (FragmentLocationPermissionRationaleAreYouSureBinding)bind(component, view, R.layout.fragment_location_permission_rationale_are_you_sure);
    }
}
