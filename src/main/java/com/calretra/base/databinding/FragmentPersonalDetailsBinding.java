/*
 * Declares the public binding type for the personal details layout. It holds a final reference to
 * each view and included sub-binding, plus the two bindable models whose values a subclass pushes
 * into those views. Callers get an instance from inflate, which inflates
 * R.layout.fragment_personal_details, or from bind, which attaches to an already-inflated view.
 * Overloads without a component pass DataBindingUtil's default component. The model setters are
 * abstract, and the getters only return what the subclass stored in mModel and mPasswordModel.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.google.android.material.textfield.TextInputEditText;
import com.calretra.base.R;
import com.calretra.demo.content.usersettings.PersonalDetailsPasswordModel;
import com.calretra.demo.content.usersettings.PersonalDetailsUserModel;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

public abstract class FragmentPersonalDetailsBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView accountDetailsButtonDeleteAccount;
    @NonNull
    public final Button accountDetailsButtonUpdate;
    @NonNull
    public final TextInputEditText accountDetailsCurrentPassword;
    @NonNull
    public final TextInputEditText accountDetailsNewPassword;
    @NonNull
    public final CountryCodePicker countryCodePicker;
    @NonNull
    public final FrameLayout fragmentDialogFrame;
    /**
     * Wrapped in a ViewStubProxy: the section's views and binding exist only after the stub is
     * inflated, so its binding can be null until then.
     */
    @NonNull
    public final ViewStubProxy includePersonalDetailsNameSection;
    /**
     * Included layouts are exposed as their own bindings rather than as plain views, so callers
     * reach their inner views and variables through them.
     */
    @NonNull
    public final LayoutMobileVerifiedBinding layoutMobileVerified;
    @NonNull
    public final IncludePersonalDetailsMerchantOptionsSectionBinding merchantOptionsSection;
    @NonNull
    public final LinearLayout passwordContainer;
    @NonNull
    public final Button personalDetailsButtonUpdate;
    @NonNull
    public final ImageView personalDetailsClose;
    @NonNull
    public final EditText personalDetailsEmail;
    @NonNull
    public final TextView personalDetailsFragmentTitle;
    @NonNull
    public final EditText personalDetailsMobile;
    @NonNull
    public final Spinner personalDetailsUserTitle;
    @NonNull
    public final LinearLayout phoneLayout;
    /**
     * Written only by the subclass setModel, so getModel returns null until that is called.
     */
    @Bindable
    protected PersonalDetailsUserModel mModel;
    @Bindable
    protected PersonalDetailsPasswordModel mPasswordModel;

    /**
     * _localFieldCount is the number of observable slots the subclass tracks. Every view argument
     * is resolved by the subclass from the mapped bindings array before this constructor runs, and
     * each is stored unchanged.
     */
    protected FragmentPersonalDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatTextView accountDetailsButtonDeleteAccount, Button accountDetailsButtonUpdate,
        TextInputEditText accountDetailsCurrentPassword, TextInputEditText accountDetailsNewPassword,
        CountryCodePicker countryCodePicker, FrameLayout fragmentDialogFrame,
        ViewStubProxy includePersonalDetailsNameSection, LayoutMobileVerifiedBinding layoutMobileVerified,
        IncludePersonalDetailsMerchantOptionsSectionBinding merchantOptionsSection,
        LinearLayout passwordContainer, Button personalDetailsButtonUpdate, ImageView personalDetailsClose,
        EditText personalDetailsEmail, TextView personalDetailsFragmentTitle, EditText personalDetailsMobile,
        Spinner personalDetailsUserTitle, LinearLayout phoneLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountDetailsButtonDeleteAccount = accountDetailsButtonDeleteAccount;
        this.accountDetailsButtonUpdate = accountDetailsButtonUpdate;
        this.accountDetailsCurrentPassword = accountDetailsCurrentPassword;
        this.accountDetailsNewPassword = accountDetailsNewPassword;
        this.countryCodePicker = countryCodePicker;
        this.fragmentDialogFrame = fragmentDialogFrame;
        this.includePersonalDetailsNameSection = includePersonalDetailsNameSection;
        this.layoutMobileVerified = layoutMobileVerified;
        this.merchantOptionsSection = merchantOptionsSection;
        this.passwordContainer = passwordContainer;
        this.personalDetailsButtonUpdate = personalDetailsButtonUpdate;
        this.personalDetailsClose = personalDetailsClose;
        this.personalDetailsEmail = personalDetailsEmail;
        this.personalDetailsFragmentTitle = personalDetailsFragmentTitle;
        this.personalDetailsMobile = personalDetailsMobile;
        this.personalDetailsUserTitle = personalDetailsUserTitle;
        this.phoneLayout = phoneLayout;
    }

    /**
     * An implementation must store the model in mModel and schedule a rebind; getModel below reads
     * only the field.
     */
    public abstract void setModel(@Nullable PersonalDetailsUserModel model);
    @Nullable
    public PersonalDetailsUserModel getModel() {
        return mModel;
    }
    /**
     * Same contract as setModel, backed by mPasswordModel.
     */
    public abstract void setPasswordModel(@Nullable PersonalDetailsPasswordModel passwordModel);
    @Nullable
    public PersonalDetailsPasswordModel getPasswordModel() {
        return mPasswordModel;
    }

    @NonNull
    public static FragmentPersonalDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Uses the default component, so custom binding adapters configured app-wide apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The deprecated form takes the component as a plain Object. inflateInternal inflates the
     * layout id and creates the binding registered for it.
     */
    @NonNull
    @Deprecated
    public static FragmentPersonalDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters, and the returned view
        // is not added to it.
        return ViewDataBinding.<FragmentPersonalDetailsBinding>inflateInternal(inflater, R.layout.fragment_personal_details, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentPersonalDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPersonalDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the inflated view is detached and its layout parameters are not
        // resolved against a container.
        return ViewDataBinding.<FragmentPersonalDetailsBinding>inflateInternal(inflater, R.layout.fragment_personal_details, null, false, component);
    }
    /**
     * Binds an existing view instead of inflating; the view must be the root of
     * fragment_personal_details for the lookup by layout id to succeed.
     */
    public static FragmentPersonalDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPersonalDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind reuses a binding already tagged on the view, or creates one for the given
        // layout id, and the result is cast to this type.
        return (FragmentPersonalDetailsBinding)bind(component, view, R.layout.fragment_personal_details);
    }
}
