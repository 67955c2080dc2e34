/*
 * Two-way binds the first- and last-name EditTexts to the userFirstName and userLastName LiveData
 * of a PersonalDetailsUserModel. Text typed into either field is pushed into its LiveData by an
 * inverse listener. A change to either LiveData sets a dirty bit that makes executeBindings write
 * the value back into the field. Setters and observers only set bits and request a rebind;
 * executeBindings takes and clears the bits and touches only views whose masks match. The text
 * watchers are attached only on a full bind, marked by bit 0x8.
 */
package com.calretra.base.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.calretra.base.BR;
import com.calretra.demo.content.usersettings.PersonalDetailsUserModel;

public class IncludePersonalDetailsNameSectionAltBindingImpl extends IncludePersonalDetailsNameSectionAltBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the section LinearLayout is found by id, and it lands at binding index 3. Nothing
        // in executeBindings writes to it, so its tag is not cleared.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.calretra.base.R.id.personal_details_name_section_first, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @NonNull
    private androidx.databinding.InverseBindingListener personalDetailsFirstNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the field's current text into userFirstName. If the model or its LiveData is
        // null, the typed text is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of model.getUserFirstName().getValue()
            java.lang.String personalDetailsFirstNameandroidTextGetTextString = TextViewBindingAdapter.getTextString(personalDetailsFirstName);
            // Set the value of model.userFirstName
            PersonalDetailsUserModel modelUserData = mModel;
            boolean modelUserDataJavaLangObjectNull = false;
            modelUserDataJavaLangObjectNull = (modelUserData) != (null);
            if (modelUserDataJavaLangObjectNull) {
                MutableLiveData<java.lang.String> modelUserDataUserFirstName = null;
                // modelUserData.userFirstName
                modelUserDataUserFirstName = modelUserData.getUserFirstName();
                boolean modelUserDataUserFirstNameJavaLangObjectNull = false;
                modelUserDataUserFirstNameJavaLangObjectNull = (modelUserDataUserFirstName) != (null);
                if (modelUserDataUserFirstNameJavaLangObjectNull) {
                    // The update reaches this binding's observer in slot 1, which schedules
                    // setText with the same text. TextViewBindingAdapter.setText returns without
                    // touching the field when the contents are unchanged, so the cursor stays put
                    // and the cycle ends.
                    modelUserDataUserFirstName.setValue(((java.lang.String) (personalDetailsFirstNameandroidTextGetTextString)));
                }
            }
        }
    };
    @NonNull
    private androidx.databinding.InverseBindingListener personalDetailsLastNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Works like the first-name listener but for userLastName, which is observed in slot 0.
        @Override
        public void onChange() {
            // Inverse of model.getUserLastName().getValue()
            java.lang.String personalDetailsLastNameandroidTextGetTextString = TextViewBindingAdapter.getTextString(personalDetailsLastName);
            // Set the value of model.userLastName
            PersonalDetailsUserModel modelUserData = mModel;
            boolean modelUserDataJavaLangObjectNull = false;
            modelUserDataJavaLangObjectNull = (modelUserData) != (null);
            if (modelUserDataJavaLangObjectNull) {
                MutableLiveData<java.lang.String> modelUserDataUserLastName = null;
                // modelUserData.userLastName
                modelUserDataUserLastName = modelUserData.getUserLastName();
                boolean modelUserDataUserLastNameJavaLangObjectNull = false;
                modelUserDataUserLastNameJavaLangObjectNull = (modelUserDataUserLastName) != (null);
                if (modelUserDataUserLastNameJavaLangObjectNull) {
                    modelUserDataUserLastName.setValue(((java.lang.String) (personalDetailsLastNameandroidTextGetTextString)));
                }
            }
        }
    };

    public IncludePersonalDetailsNameSectionAltBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // There are four indexes: the root ConstraintLayout (0), the last-name field (1), the
        // first-name field (2) and the id-mapped LinearLayout (3). The constructor below depends
        // on this order when it casts index 2 as first name and index 1 as last name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IncludePersonalDetailsNameSectionAltBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            );
        // initialize
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.personalDetailsFirstName.setTag(null);
        this.personalDetailsLastName.setTag(null);
        setRootTag(root);
        // Starts the first bind with only the all-bit, which replaces the all-ones initial flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is in every mask checked in executeBindings. It alone forces every view
                // to be rebound and attaches the text watchers.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.model is handled; any other id returns false and nothing is marked dirty.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((PersonalDetailsUserModel) variable);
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
            // Bit 0x4 is in both 0xd and 0xe, so a new model re-reads both names and moves both
            // observers to its LiveData objects. A null model sets both fields' text to null,
            // which a TextView shows as empty.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is userLastName and slot 1 is userFirstName, matching the
        // updateLiveDataRegistration calls; other ids are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeModelUserLastName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelUserFirstName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelUserLastName(androidx.lifecycle.MutableLiveData<java.lang.String> ModelUserLastName, int fieldId) {
        // Only BR._all, the id that LiveData changes arrive with, marks the field dirty and asks
        // for a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelUserFirstName(androidx.lifecycle.MutableLiveData<java.lang.String> ModelUserFirstName, int fieldId) {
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
        // The bits are swapped out under the lock shared with the setters, so changes made during
        // the pass are kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelUserLastNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelUserLastName = null;
        com.calretra.demo.content.usersettings.PersonalDetailsUserModel model = mModel;
        java.lang.String modelUserFirstNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelUserFirstName = null;

        // For example, a change to userLastName alone sets 0x1. That matches 0xd but not 0xe, so
        // only the last name is read and written.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                    if (model != null) {
                        // read model.userLastName
                        modelUserLastName = model.getUserLastName();
                    }
                    // A null LiveData here unregisters slot 0, so a model without userLastName
                    // stops updates from an earlier model reaching this binding.
                    updateLiveDataRegistration(0, modelUserLastName);


                    if (modelUserLastName != null) {
                        // read model.userLastName.getValue()
                        modelUserLastNameGetValue = modelUserLastName.getValue();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {


                    if (model != null) {
                        // read model.userFirstName
                        modelUserFirstName = model.getUserFirstName();
                    }
                    updateLiveDataRegistration(1, modelUserFirstName);


                    if (modelUserFirstName != null) {
                        // read model.userFirstName.getValue()
                        modelUserFirstNameGetValue = modelUserFirstName.getValue();
                    }
            }
        }
        // On a full bind this runs before the watchers are attached, so the first name is filled
        // without firing its inverse listener. The last name is set after its watcher, so its
        // listener does fire and writes the same text back.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.personalDetailsFirstName, modelUserFirstNameGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // With the before, on and after callbacks all null, only the inverse listener reacts
            // to edits.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.personalDetailsFirstName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, personalDetailsFirstNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.personalDetailsLastName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, personalDetailsLastNameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Runs for mask 0xd: a last-name change, a new model or a full bind.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.personalDetailsLastName, modelUserLastNameGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.userLastName
        flag 1 (0x2L): model.userFirstName
        flag 2 (0x4L): model
        flag 3 (0x8L): all (set by invalidateAll)
    flag mapping end*/
}
