/*
 * Keeps a merchant-options section in step with a PersonalDetailsUserModel. The checkbox is
 * two-way bound to the model's userUseDataForMarketing LiveData, the update button's enabled state
 * follows updateBtnEnabled, and the title and button visibility follow two Boolean variables.
 * Setters and LiveData observers only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and recomputes only the views whose masks
 * match. The root's visibility comes from a remote-config lookup that is read only when the
 * all-bit from invalidateAll is set, so ordinary variable or model changes do not re-read it.
 */
package com.calretra.base.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.calretra.base.BR;
import com.calretra.demo.content.usersettings.PersonalDetailsUserModel;

/**
 * The root and title views at binding indexes 0 and 1 stay private here, while the checkbox (2)
 * and button (3) go to the superclass. The 2 passed as local field count matches the two LiveData
 * slots handled in onFieldChange.
 */
public class IncludePersonalDetailsMerchantOptionsSectionBindingImpl extends IncludePersonalDetailsMerchantOptionsSectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no views found only by id, so every view in the map is
        // located through its binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // listeners
    @NonNull
    private androidx.databinding.InverseBindingListener merchantOptionsOptInCheckboxandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the checkbox's checked state changes and copies that state into the model's
        // LiveData. If the model or that LiveData is null, the toggle is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of model.getUserUseDataForMarketing().getValue()
            boolean userUseDataForMarketingValue = merchantOptionsOptInCheckbox.isChecked();
            // Set the value of model.userUseDataForMarketing
            PersonalDetailsUserModel modelUserData = mModel;
            boolean modelUserDataJavaLangObjectNull = false;
            modelUserDataJavaLangObjectNull = (modelUserData) != (null);
            if (modelUserDataJavaLangObjectNull) {
                MutableLiveData<Boolean> modelUserDataUserUseDataForMarketing = null;
                // modelUserData.userUseDataForMarketing
                modelUserDataUserUseDataForMarketing = modelUserData.getUserUseDataForMarketing();
                boolean modelUserDataUserUseDataForMarketingJavaLangObjectNull = false;
                modelUserDataUserUseDataForMarketingJavaLangObjectNull = (modelUserDataUserUseDataForMarketing) != (null);
                if (modelUserDataUserUseDataForMarketingJavaLangObjectNull) {
                    // setValue notifies the observer that executeBindings registered in slot 1,
                    // which sets bit 0x2 and rebinds. CompoundButtonBindingAdapter.setChecked then
                    // finds the box already in that state and leaves it, so the round trip ends
                    // there.
                    modelUserDataUserUseDataForMarketing.setValue(((boolean) (userUseDataForMarketingValue)));
                }
            }
        }
    };

    public IncludePersonalDetailsMerchantOptionsSectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // The count of 4 covers the root (0), title (1), checkbox (2) and update button (3). The
        // casts below rely on the layout's tags giving the views in this order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IncludePersonalDetailsMerchantOptionsSectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.Button) bindings[3]
            );
        // initialize
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags removes the binding markers from the views once they have been mapped
        // into fields.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.merchantOptionsOptInCheckbox.setTag(null);
        this.merchantOptionsSectionButtonUpdate.setTag(null);
        setRootTag(root);
        // Schedules the first full bind with only the all-bit set, replacing the all-ones starting
        // value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Every mask tested in executeBindings includes
                // 0x20, so that bit alone makes every view be recomputed, and narrower pending
                // bits add nothing.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, whether from a setter or an observed LiveData, means
            // executeBindings has not yet run for that change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell the variable is not part of this layout.
        // A value of the wrong type fails at the cast with ClassCastException.
        if (BR.model == variableId) {
            setModel((PersonalDetailsUserModel) variable);
        }
        else if (BR.showSectionTitle == variableId) {
            setShowSectionTitle((Boolean) variable);
        }
        else if (BR.showUpdateBtn == variableId) {
            setShowUpdateBtn((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable PersonalDetailsUserModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x4 is in both masks 0x25 and 0x26. A new model therefore makes the next pass
            // re-read both LiveData fields and move their observers to the new model's objects.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setShowSectionTitle(@Nullable Boolean ShowSectionTitle) {
        // A null value is unboxed to false in executeBindings, so the title becomes GONE.
        this.mShowSectionTitle = ShowSectionTitle;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.showSectionTitle);
        super.requestRebind();
    }
    @Override
    public void setShowUpdateBtn(@Nullable Boolean ShowUpdateBtn) {
        // Bit 0x10 matches only mask 0x30, so this changes the button's visibility but does not
        // recompute its enabled state.
        this.mShowUpdateBtn = ShowUpdateBtn;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.showUpdateBtn);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids follow the updateLiveDataRegistration calls: 0 is updateBtnEnabled and 1 is
        // userUseDataForMarketing. Any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelUpdateBtnEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeModelUserUseDataForMarketing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelUpdateBtnEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ModelUpdateBtnEnabled, int fieldId) {
        // LiveData observers report changes with BR._all, so only that id marks the field dirty.
        // Returning true tells the base class to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelUserUseDataForMarketing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ModelUserUseDataForMarketing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared under the same lock the setters use. A change that
        // arrives during the pass sets fresh bits and triggers another rebind instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean modelUpdateBtnEnabledGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> modelUpdateBtnEnabled = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxModelUpdateBtnEnabledGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> modelUserUseDataForMarketing = null;
        java.lang.Boolean modelUserUseDataForMarketingGetValue = null;
        java.lang.Boolean showSectionTitle = mShowSectionTitle;
        boolean remoteConfigHelperINSTANCEIsMerchantOptInPreference = false;
        int merchantOptInPreferenceViewVISIBLEViewGONE = 0;
        int showUpdateBtnViewGONEViewVISIBLE = 0;
        int showSectionTitleViewGONEViewVISIBLE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowSectionTitle = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowUpdateBtn = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxModelUserUseDataForMarketingValue = false;
        java.lang.Boolean showUpdateBtn = mShowUpdateBtn;
        com.calretra.demo.content.usersettings.PersonalDetailsUserModel model = mModel;

        // Mask 0x27 joins both LiveData bits, the model bit and the all-bit, and the inner tests
        // narrow it further. For example, after setModel (0x4) both 0x25 and 0x26 match, while a
        // change to updateBtnEnabled alone (0x1) matches only 0x25.
        if ((dirtyFlags & 0x27L) != 0) {

            if ((dirtyFlags & 0x25L) != 0) {

                    if (model != null) {
                        // read model.updateBtnEnabled
                        modelUpdateBtnEnabled = model.getUpdateBtnEnabled();
                    }
                    // This is called even when the LiveData is null. With no model, or a model
                    // without this LiveData, the observer in slot 0 is dropped; otherwise it moves
                    // to the current object.
                    updateLiveDataRegistration(0, modelUpdateBtnEnabled);


                    // A null LiveData and a null value both end as false after safeUnbox, which
                    // disables the button.
                    if (modelUpdateBtnEnabled != null) {
                        // read model.updateBtnEnabled.getValue()
                        modelUpdateBtnEnabledGetValue = modelUpdateBtnEnabled.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(model.updateBtnEnabled.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxModelUpdateBtnEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(modelUpdateBtnEnabledGetValue);
            }
            if ((dirtyFlags & 0x26L) != 0) {


                    if (model != null) {
                        // read model.userUseDataForMarketing
                        modelUserUseDataForMarketing = model.getUserUseDataForMarketing();
                    }
                    // Slot 1 follows the same rule: a null LiveData unregisters it, so later
                    // marketing-flag changes no longer reach onFieldChange.
                    updateLiveDataRegistration(1, modelUserUseDataForMarketing);


                    if (modelUserUseDataForMarketing != null) {
                        // read model.userUseDataForMarketing.getValue()
                        modelUserUseDataForMarketingGetValue = modelUserUseDataForMarketing.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(model.userUseDataForMarketing.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxModelUserUseDataForMarketingValue = androidx.databinding.ViewDataBinding.safeUnbox(modelUserUseDataForMarketingGetValue);
            }
        }
        // Only a full invalidation reaches this block, so the remote-config key is read on the
        // first bind and after invalidateAll, not when variables change. A true result shows the
        // whole section; false hides it with GONE.
        if ((dirtyFlags & 0x20L) != 0) {

                    // read com.calretra.config.RemoteConfigHelper.INSTANCE.is("merchant_opt_in_preference")
                    remoteConfigHelperINSTANCEIsMerchantOptInPreference = com.calretra.config.RemoteConfigHelper.INSTANCE.is("merchant_opt_in_preference");
                if((dirtyFlags & 0x20L) != 0) {
                    if(remoteConfigHelperINSTANCEIsMerchantOptInPreference) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read com.calretra.config.RemoteConfigHelper.INSTANCE.is("merchant_opt_in_preference") ? View.VISIBLE : View.GONE
                merchantOptInPreferenceViewVISIBLEViewGONE = ((remoteConfigHelperINSTANCEIsMerchantOptInPreference) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x28 is the showSectionTitle bit plus the all-bit. For example, null or false gives
        // View.GONE and true gives View.VISIBLE.
        if ((dirtyFlags & 0x28L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(showSectionTitle)
                androidxDatabindingViewDataBindingSafeUnboxShowSectionTitle = androidx.databinding.ViewDataBinding.safeUnbox(showSectionTitle);
            if((dirtyFlags & 0x28L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowSectionTitle) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(showSectionTitle) ? View.VISIBLE : View.GONE
                showSectionTitleViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxShowSectionTitle) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x30 is the showUpdateBtn bit plus the all-bit; the same null-to-false unboxing
        // hides the button when the variable is unset.
        if ((dirtyFlags & 0x30L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(showUpdateBtn)
                androidxDatabindingViewDataBindingSafeUnboxShowUpdateBtn = androidx.databinding.ViewDataBinding.safeUnbox(showUpdateBtn);
            if((dirtyFlags & 0x30L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowUpdateBtn) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(showUpdateBtn) ? View.VISIBLE : View.GONE
                showUpdateBtnViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxShowUpdateBtn) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The inverse listener is attached only on a full bind. The null argument adds no separate
        // checked-change callback, and the same listener object stays in place across later
        // passes.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView0.setVisibility(merchantOptInPreferenceViewVISIBLEViewGONE);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.merchantOptionsOptInCheckbox, null, (androidx.databinding.InverseBindingListener)merchantOptionsOptInCheckboxandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.mboundView1.setVisibility(showSectionTitleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            // If this changes the box, the attached listener writes the same value back to the
            // LiveData. The resulting rebind finds the box already matching, so nothing more
            // happens.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.merchantOptionsOptInCheckbox, androidxDatabindingViewDataBindingSafeUnboxModelUserUseDataForMarketingValue);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            this.merchantOptionsSectionButtonUpdate.setVisibility(showUpdateBtnViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // The enabled state is applied whenever updateBtnEnabled, the model or the all-bit is
            // dirty, independent of the button's visibility.
            this.merchantOptionsSectionButtonUpdate.setEnabled(androidxDatabindingViewDataBindingSafeUnboxModelUpdateBtnEnabledGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.updateBtnEnabled
        flag 1 (0x2L): model.userUseDataForMarketing
        flag 2 (0x4L): model
        flag 3 (0x8L): showSectionTitle
        flag 4 (0x10L): showUpdateBtn
        flag 5 (0x20L): all (set by invalidateAll)
    flag mapping end*/
}
