/*
 * Exposes twelve views of the fragment_login_get_started layout as public final fields: eight
 * TextViews, the password EditText, the get-started Button, a terms CheckBox and a
 * ConstraintLayout. The constructor fills them once, from a subclass that supplies the mapped
 * views. The static inflate overloads all end in inflateInternal with
 * R.layout.fragment_login_get_started, and the bind overloads end in ViewDataBinding.bind with
 * that id. Overloads without a component supply DataBindingUtil's default one.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

/**
 * Holds the views of fragment_login_get_started, the get started page of the login pager. The
 * layout has no variables.
 */
public abstract class FragmentLoginGetStartedBinding extends ViewDataBinding {
    @NonNull
    public final TextView getStartedTitle;
    @NonNull
    public final TextView mainFieldDesc;
    @NonNull
    public final TextView mainFieldForgotPassword;
    /**
     * The only editable view exposed. Entered text lives in this EditText alone, since the binding
     * has no variable to mirror it.
     */
    @NonNull
    public final EditText mainFieldPassword;
    @NonNull
    public final Button mainGetStarted;
    @NonNull
    public final TextView mainQuickStartGuide;
    @NonNull
    public final ConstraintLayout mainRegular;
    @NonNull
    public final TextView mainSkipForNow;
    /**
     * Its checked state is held only by the view; nothing in this class reads or sets it.
     */
    @NonNull
    public final CheckBox mainTermsAndConditionsCheckbox;
    @NonNull
    public final TextView mainTermsConditions;
    @NonNull
    public final TextView showPassword;
    @NonNull
    public final TextView versionCode;

    /**
     * Parameters are in alphabetical order of field name, which is the order a subclass must pass
     * its mapped views. Swapping two adjacent TextView arguments would compile and silently assign
     * the wrong views.
     */
    protected FragmentLoginGetStartedBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView getStartedTitle, TextView mainFieldDesc, TextView mainFieldForgotPassword,
        EditText mainFieldPassword, Button mainGetStarted, TextView mainQuickStartGuide,
        ConstraintLayout mainRegular, TextView mainSkipForNow, CheckBox mainTermsAndConditionsCheckbox,
        TextView mainTermsConditions, TextView showPassword, TextView versionCode) {
        // Java requires the super call first; after it, each final field is assigned exactly once
        // and never replaced.
        super(_bindingComponent, _root, _localFieldCount);
        this.getStartedTitle = getStartedTitle;
        this.mainFieldDesc = mainFieldDesc;
        this.mainFieldForgotPassword = mainFieldForgotPassword;
        this.mainFieldPassword = mainFieldPassword;
        this.mainGetStarted = mainGetStarted;
        this.mainQuickStartGuide = mainQuickStartGuide;
        this.mainRegular = mainRegular;
        this.mainSkipForNow = mainSkipForNow;
        this.mainTermsAndConditionsCheckbox = mainTermsAndConditionsCheckbox;
        this.mainTermsConditions = mainTermsConditions;
        this.showPassword = showPassword;
        this.versionCode = versionCode;
    }

    /**
     * Uses the default component and keeps the caller's root and attach choice.
     */
    @NonNull
    public static FragmentLoginGetStartedBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLoginGetStartedBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The binding type is inferred from the return type, so no explicit type argument is
        // written.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_get_started, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLoginGetStartedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLoginGetStartedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, leaving the caller to add the root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_get_started, null, false, component);
    }

    public static FragmentLoginGetStartedBinding bind(@NonNull View view) {
        // Supplies DataBindingUtil's default component for binding an existing view.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLoginGetStartedBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from this layout instead of inflating a new one. The cast
        // narrows the base ViewDataBinding result.
        return (FragmentLoginGetStartedBinding)bind(component, view, R.layout.fragment_login_get_started);
    }
}
