/*
 * Concrete two-way binding for the personal details screen. The constructor maps 19 view slots,
 * two included layouts and one ViewStub, and tracks six observable slots whose bits make up
 * mDirtyFlags. setModel, setPasswordModel or a LiveData change sets bits and requests a rebind.
 * executeBindings then snapshots and clears the flags, re-registers the LiveData observers, pushes
 * values into the views, and runs the child bindings. Three InverseBindingListeners, installed on
 * the first pass, write edited text back into the models' LiveData. LiveData changes reach
 * onFieldChange only once a lifecycle owner is set through setLifecycleOwner.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.calretra.base.BR;
import com.calretra.base.R;
import com.calretra.demo.content.usersettings.PersonalDetailsPasswordModel;
import com.calretra.demo.content.usersettings.PersonalDetailsUserModel;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

public class FragmentPersonalDetailsBindingImpl extends FragmentPersonalDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 19 matches the mapBindings count. setIncludes(1, ...) places both included
        // layouts inside the view in slot 1 (mboundView1), with their bindings in slots 7 and 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(1, 
            new String[] {"layout_mobile_verified", "include_personal_details_merchant_options_section"},
            new int[] {7, 8},
            new int[] {R.layout.layout_mobile_verified,
                R.layout.include_personal_details_merchant_options_section});
        sViewsWithIds = new SparseIntArray();
        // Slots 9 to 18 hold views found by id. Slots 2 to 6 hold expression-bound views, which
        // are found by their layout tags and have those tags cleared in the constructor.
        sViewsWithIds.put(R.id.personal_details_close, 9);
        sViewsWithIds.put(R.id.personal_details_fragment_title, 10);
        sViewsWithIds.put(R.id.personal_details_user_title, 11);
        // Slot 12 is a ViewStub, which the constructor wraps in a ViewStubProxy.
        sViewsWithIds.put(R.id.include_personal_details_name_section, 12);
        sViewsWithIds.put(R.id.phone_layout, 13);
        sViewsWithIds.put(R.id.country_code_picker, 14);
        sViewsWithIds.put(R.id.personal_details_mobile, 15);
        sViewsWithIds.put(R.id.password_container, 16);
        sViewsWithIds.put(R.id.account_details_button_delete_account, 17);
        sViewsWithIds.put(R.id.fragment_dialog_frame, 18);
    }
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    // Inverse binding: writes edited text back into the bound LiveData
    private InverseBindingListener accountDetailsCurrentPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs from the text watcher installed in executeBindings on every edit of the current
            // password field, and copies the text into passwordModel.currentPassword. If
            // passwordModel or its LiveData is null, the edit is dropped. The resulting LiveData
            // notification marks slot 5 and rebinds, and TextViewBindingAdapter.setText skips text
            // that is unchanged, so no loop forms.
            String passwordModelCurrentPasswordAccountDetailsCurrentPasswordandroidText = TextViewBindingAdapter.getTextString(accountDetailsCurrentPassword);
            // passwordModel.currentPassword != null
            boolean passwordModelCurrentPasswordJavaLangObjectNull = false;
            // passwordModel.currentPassword
            MutableLiveData<String> passwordModelCurrentPassword = null;
            // passwordModel
            PersonalDetailsPasswordModel passwordModel = mPasswordModel;
            // passwordModel != null
            boolean passwordModelJavaLangObjectNull = false;

            passwordModelJavaLangObjectNull = (passwordModel) != (null);
            if (passwordModelJavaLangObjectNull) {

                passwordModelCurrentPassword = passwordModel.getCurrentPassword();

                passwordModelCurrentPasswordJavaLangObjectNull = (passwordModelCurrentPassword) != (null);
                if (passwordModelCurrentPasswordJavaLangObjectNull) {

                    passwordModelCurrentPassword.setValue(((String) (passwordModelCurrentPasswordAccountDetailsCurrentPasswordandroidText)));
                }
            }
        }
    };
    private InverseBindingListener accountDetailsNewPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Mirrors the current-password listener for the new password field. It writes into
            // passwordModel.newPassword, which is observed in slot 3.
            String passwordModelNewPasswordAccountDetailsNewPasswordandroidText = TextViewBindingAdapter.getTextString(accountDetailsNewPassword);
            // passwordModel.newPassword != null
            boolean passwordModelNewPasswordJavaLangObjectNull = false;
            // passwordModel.newPassword
            MutableLiveData<String> passwordModelNewPassword = null;
            // passwordModel
            PersonalDetailsPasswordModel passwordModel = mPasswordModel;
            // passwordModel != null
            boolean passwordModelJavaLangObjectNull = false;

            passwordModelJavaLangObjectNull = (passwordModel) != (null);
            if (passwordModelJavaLangObjectNull) {

                passwordModelNewPassword = passwordModel.getNewPassword();

                passwordModelNewPasswordJavaLangObjectNull = (passwordModelNewPassword) != (null);
                if (passwordModelNewPasswordJavaLangObjectNull) {

                    passwordModelNewPassword.setValue(((String) (passwordModelNewPasswordAccountDetailsNewPasswordandroidText)));
                }
            }
        }
    };
    private InverseBindingListener personalDetailsEmailandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the email field into model.userEmail (slot 2). Nothing happens while the
            // model or its LiveData is null.
            String modelUserEmailPersonalDetailsEmailandroidText = TextViewBindingAdapter.getTextString(personalDetailsEmail);
            // model.userEmail != null
            boolean modelUserEmailJavaLangObjectNull = false;
            // model.userEmail
            MutableLiveData<String> modelUserEmail = null;
            // model
            PersonalDetailsUserModel model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                modelUserEmail = model.getUserEmail();

                modelUserEmailJavaLangObjectNull = (modelUserEmail) != (null);
                if (modelUserEmailJavaLangObjectNull) {

                    modelUserEmail.setValue(((String) (modelUserEmailPersonalDetailsEmailandroidText)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.updateBtnEnabled
        flag 1 (0x2L): layoutMobileVerified
        flag 2 (0x4L): model.userEmail
        flag 3 (0x8L): passwordModel.newPassword
        flag 4 (0x10L): merchantOptionsSection
        flag 5 (0x20L): passwordModel.currentPassword
        flag 6 (0x40L): model
        flag 7 (0x80L): passwordModel
        flag 8 (0x100L): null
    flag mapping end*/

    public FragmentPersonalDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root, five expression-bound views, two includes and eleven id-tagged
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentPersonalDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields, slots 0 to 5. Slot n corresponds to dirty bit 1 << n and to case n in
        // onFieldChange.
        super(bindingComponent, root, 6
            , (AppCompatTextView) bindings[17]
            , (Button) bindings[6]
            , (TextInputEditText) bindings[4]
            , (TextInputEditText) bindings[5]
            , (CountryCodePicker) bindings[14]
            , (FrameLayout) bindings[18]
            , new ViewStubProxy((ViewStub) bindings[12])
            , (LayoutMobileVerifiedBinding) bindings[7]
            , (IncludePersonalDetailsMerchantOptionsSectionBinding) bindings[8]
            , (LinearLayout) bindings[16]
            , (Button) bindings[3]
            , (ImageView) bindings[9]
            , (EditText) bindings[2]
            , (TextView) bindings[10]
            , (EditText) bindings[15]
            , (Spinner) bindings[11]
            , (LinearLayout) bindings[13]
            );
        this.accountDetailsButtonUpdate.setTag(null);
        this.accountDetailsCurrentPassword.setTag(null);
        this.accountDetailsNewPassword.setTag(null);
        // Lets the proxy hand its inflated binding back to this parent, so executeBindings can run
        // it.
        this.includePersonalDetailsNameSection.setContainingBinding(this);
        // Registers this binding as the parent of the included binding, so the child's rebind
        // requests are routed through this binding.
        setContainedBinding(this.layoutMobileVerified);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.merchantOptionsSection);
        this.personalDetailsButtonUpdate.setTag(null);
        this.personalDetailsEmail.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, because invalidateAll touches the included bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 8 (0x100) marks a full pass. Every mask tested in executeBindings contains
                // 0x100, so every view update and the watcher installation run.
                mDirtyFlags = 0x100L;
        }
        // The children are invalidated too, so their own first pass happens when this binding
        // executes them.
        layoutMobileVerified.invalidateAll();
        merchantOptionsSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding counts as pending if either included binding still has work, not just this
        // one's flags.
        if (layoutMobileVerified.hasPendingBindings()) {
            return true;
        }
        if (merchantOptionsSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An id that is neither BR.model nor BR.passwordModel changes nothing and returns false.
        if (BR.model == variableId) {
            setModel((PersonalDetailsUserModel) variable);
        }
        else if (BR.passwordModel == variableId) {
            setPasswordModel((PersonalDetailsPasswordModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable PersonalDetailsUserModel Model) {
        // The field is stored before the flag is set, so a concurrent executeBindings that sees
        // bit 0x40 also reads the new model. Bit 0x40 matches the masks 0x141, 0x144 and 0x140,
        // re-reading updateBtnEnabled and userEmail and handing the model to the merchant section.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Tells observers of this binding that the model property changed. requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public void setPasswordModel(@Nullable PersonalDetailsPasswordModel PasswordModel) {
        this.mPasswordModel = PasswordModel;
        synchronized(this) {
            // Bit 0x80 matches the masks 0x188 and 0x1a0, re-reading both password LiveData
            // fields.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.passwordModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included bindings observe their LiveData under the same
        // lifecycle.
        layoutMobileVerified.setLifecycleOwner(lifecycleOwner);
        merchantOptionsSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number. For example, slot 3 (passwordModel.newPassword) sets
        // bit 0x8. Unknown slots return false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeModelUpdateBtnEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeLayoutMobileVerified((LayoutMobileVerifiedBinding) object, fieldId);
            case 2 :
                return onChangeModelUserEmail((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangePasswordModelNewPassword((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeMerchantOptionsSection((IncludePersonalDetailsMerchantOptionsSectionBinding) object, fieldId);
            case 5 :
                return onChangePasswordModelCurrentPassword((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelUpdateBtnEnabled(MutableLiveData<Boolean> ModelUpdateBtnEnabled, int fieldId) {
        // LiveData notifications arrive with BR._all, so any change of the value sets bit 0x1.
        // Returning true asks the base class for a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutMobileVerified(LayoutMobileVerifiedBinding LayoutMobileVerified, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 belongs to slot 1. No mask in executeBindings tests it, so it only
                    // triggers a pass that runs the children.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelUserEmail(MutableLiveData<String> ModelUserEmail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePasswordModelNewPassword(MutableLiveData<String> PasswordModelNewPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMerchantOptionsSection(IncludePersonalDetailsMerchantOptionsSectionBinding MerchantOptionsSection, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x10, slot 4, is likewise tested by no mask here.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePasswordModelCurrentPassword(MutableLiveData<String> PasswordModelCurrentPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock. A change that arrives during the pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String modelUserEmailGetValue = null;
        String passwordModelNewPasswordGetValue = null;
        MutableLiveData<Boolean> modelUpdateBtnEnabled = null;
        MutableLiveData<String> modelUserEmail = null;
        MutableLiveData<String> passwordModelNewPassword = null;
        MutableLiveData<String> passwordModelCurrentPassword = null;
        String passwordModelCurrentPasswordGetValue = null;
        boolean modelUpdateBtnEnabledGetValue = false;
        PersonalDetailsUserModel model = mModel;
        Boolean modelUpdateBtnEnabledGetValue1 = null;
        PersonalDetailsPasswordModel passwordModel = mPasswordModel;

        // 0x141 is bit 0 (updateBtnEnabled), bit 6 (model) and bit 8 (full pass). Swapping the
        // model gives 0x40 & 0x141 = 0x40, so this block runs.
        if ((dirtyFlags & 0x141L) != 0) {

                if (model != null) {
                    // read model.updateBtnEnabled
                    modelUpdateBtnEnabled = model.getUpdateBtnEnabled();
                }
                // Moves the slot 0 observer to the current LiveData. Passing null removes the old
                // observer when the model is null.
                updateLiveDataRegistration(0, modelUpdateBtnEnabled);

                if (modelUpdateBtnEnabled != null) {
                    // read model.updateBtnEnabled.getValue()
                    modelUpdateBtnEnabledGetValue1 = modelUpdateBtnEnabled.getValue();
                }

                // read safeUnbox(model.updateBtnEnabled.getValue())
                modelUpdateBtnEnabledGetValue = ViewDataBinding.safeUnbox(modelUpdateBtnEnabledGetValue1);
        }
        // 0x144 is bit 2 (userEmail), bit 6 and bit 8.
        if ((dirtyFlags & 0x144L) != 0) {

                if (model != null) {
                    // read model.userEmail
                    modelUserEmail = model.getUserEmail();
                }
                updateLiveDataRegistration(2, modelUserEmail);

                if (modelUserEmail != null) {
                    // read model.userEmail.getValue()
                    modelUserEmailGetValue = modelUserEmail.getValue();
                }
        }
        // 0x188 is bit 3 (newPassword), bit 7 (passwordModel) and bit 8.
        if ((dirtyFlags & 0x188L) != 0) {

                if (passwordModel != null) {
                    // read passwordModel.newPassword
                    passwordModelNewPassword = passwordModel.getNewPassword();
                }
                updateLiveDataRegistration(3, passwordModelNewPassword);

                if (passwordModelNewPassword != null) {
                    // read passwordModel.newPassword.getValue()
                    passwordModelNewPasswordGetValue = passwordModelNewPassword.getValue();
                }
        }
        // 0x1a0 is bit 5 (currentPassword), bit 7 and bit 8.
        if ((dirtyFlags & 0x1a0L) != 0) {

                if (passwordModel != null) {
                    // read passwordModel.currentPassword
                    passwordModelCurrentPassword = passwordModel.getCurrentPassword();
                }
                updateLiveDataRegistration(5, passwordModelCurrentPassword);

                if (passwordModelCurrentPassword != null) {
                    // read passwordModel.currentPassword.getValue()
                    passwordModelCurrentPasswordGetValue = passwordModelCurrentPassword.getValue();
                }
        }
        // Both update buttons share the one updateBtnEnabled value.
        if ((dirtyFlags & 0x141L) != 0) {
            this.accountDetailsButtonUpdate.setEnabled(modelUpdateBtnEnabledGetValue);
            this.personalDetailsButtonUpdate.setEnabled(modelUpdateBtnEnabledGetValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            TextViewBindingAdapter.setText(this.accountDetailsCurrentPassword, passwordModelCurrentPasswordGetValue);
        }
        // Only a full pass installs the watchers and sets the merchant section's two constant
        // flags, so they are applied once after each invalidateAll.
        if ((dirtyFlags & 0x100L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.accountDetailsCurrentPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, accountDetailsCurrentPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.accountDetailsNewPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, accountDetailsNewPasswordandroidTextAttrChanged);
            this.merchantOptionsSection.setShowSectionTitle(true);
            this.merchantOptionsSection.setShowUpdateBtn(true);
            TextViewBindingAdapter.setTextWatcher(this.personalDetailsEmail, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, personalDetailsEmailandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.accountDetailsNewPassword, passwordModelNewPasswordGetValue);
        }
        // 0x140 is model or full pass. The whole model object is passed on, so LiveData bits alone
        // do not re-send it.
        if ((dirtyFlags & 0x140L) != 0) {
            this.merchantOptionsSection.setModel(model);
        }
        if ((dirtyFlags & 0x144L) != 0) {
            TextViewBindingAdapter.setText(this.personalDetailsEmail, modelUserEmailGetValue);
        }
        // Children run after this binding's own values are applied. The stub's binding runs only
        // once the stub is inflated, because getBinding returns null before that.
        executeBindingsOn(layoutMobileVerified);
        executeBindingsOn(merchantOptionsSection);
        if (includePersonalDetailsNameSection.getBinding() != null) {
            executeBindingsOn(includePersonalDetailsNameSection.getBinding());
        }
    }
}
