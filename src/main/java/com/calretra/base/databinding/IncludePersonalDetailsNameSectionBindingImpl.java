/*
 * Keeps a first-name and a last-name text field in two-way sync with the two
 * MutableLiveData<String> values of a PersonalDetailsUserModel. setModel, a LiveData change or
 * invalidateAll sets bits in mDirtyFlags and asks for a rebind. executeBindings then takes and
 * clears those bits under the lock, re-points its LiveData observers at the current model's values
 * and pushes those values into the fields. Going the other way, text watchers installed on the
 * first full bind call the two inverse listeners, which copy each field's text back into its
 * LiveData. Every read and write of mDirtyFlags happens inside synchronized(this).
 */
package com.calretra.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.calretra.base.BR;
import com.calretra.base.R;

public class IncludePersonalDetailsNameSectionBindingImpl extends IncludePersonalDetailsNameSectionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the top layout is looked up by id, through this map to slot 3 of the bindings
        // array; it becomes the LinearLayout passed to super as bindings[3].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.personal_details_name_section_top, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public IncludePersonalDetailsNameSectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 4-slot array: slot 0 is the root ConstraintLayout,
        // slots 1 and 2 are the first-name and last-name fields, and slot 3 is the id-mapped
        // layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IncludePersonalDetailsNameSectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching slot 0 (last-name LiveData) and
        // slot 1 (first-name LiveData) used by onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 2
            , (android.widget.EditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The views' tags are cleared once they have been placed in the array.
        this.mboundView0.setTag(null);
        this.personalDetailsFirstName.setTag(null);
        this.personalDetailsLastName.setTag(null);
        setRootTag(root);
        // The constructor ends with a full invalidate, so the first executeBindings fills both
        // fields and attaches the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 3 (0x8) is assigned rather than ORed in; on its own it runs every branch of
                // executeBindings, because it is part of both masks 0xd and 0xe.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a change has been recorded that executeBindings has not yet
            // applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.model is accepted; any other id returns false, so the caller can tell the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.calretra.demo.content.usersettings.PersonalDetailsUserModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.calretra.demo.content.usersettings.PersonalDetailsUserModel Model) {
        // Flag 2 (0x4) is in both 0xd and 0xe, so a new model makes both name branches re-read
        // their LiveData and move their observers.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids 0 and 1 are the slots registered in executeBindings; any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeModelUserLastName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelUserFirstName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelUserLastName(androidx.lifecycle.MutableLiveData<java.lang.String> ModelUserLastName, int fieldId) {
        // Only a change reported as BR._all sets flag 0 (0x1) and returns true; any other field id
        // is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelUserFirstName(androidx.lifecycle.MutableLiveData<java.lang.String> ModelUserFirstName, int fieldId) {
        // Same rule as the last-name case, but sets flag 1 (0x2).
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
        // Flags are copied and zeroed in one locked step, so a change that arrives during this
        // pass sets new bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelUserFirstNameGetValue = null;
        com.calretra.demo.content.usersettings.PersonalDetailsUserModel model = mModel;
        java.lang.String modelUserLastNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelUserFirstNameGet = null;
        java.lang.String modelUserFirstNameGetValueTemp = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelUserLastNameGet = null;
        java.lang.String modelUserLastNameGetValueTemp = null;

        // 0xd covers flags 0, 2 and 3 (last-name value, model, full invalidate); for example
        // setModel leaves 0x4, and 0x4 & 0xd = 0x4, so this branch runs.
        if ((dirtyFlags & 0xdL) != 0) {

                if (model != null) {
                    // read model.userLastName
                    modelUserLastNameGet = model.getUserLastName();
                }
                // Runs even when no LiveData was found, so slot 0 always follows whatever the
                // current model supplies.
                updateLiveDataRegistration(0, modelUserLastNameGet);


                if (modelUserLastNameGet != null) {
                    // read model.userLastName.getValue()
                    modelUserLastNameGetValueTemp = modelUserLastNameGet.getValue();
                }
                // With no model or no LiveData the value stays null, and null is what the
                // last-name field is given.
                modelUserLastNameGetValue = modelUserLastNameGetValueTemp;
        }
        // 0xe covers flags 1, 2 and 3; a first-name change sets only 0x2, which passes this mask
        // while 0x2 & 0xd = 0, so the last-name field is left alone.
        if ((dirtyFlags & 0xeL) != 0) {

                if (model != null) {
                    // read model.userFirstName
                    modelUserFirstNameGet = model.getUserFirstName();
                }
                updateLiveDataRegistration(1, modelUserFirstNameGet);


                if (modelUserFirstNameGet != null) {
                    // read model.userFirstName.getValue()
                    modelUserFirstNameGetValueTemp = modelUserFirstNameGet.getValue();
                }
                modelUserFirstNameGetValue = modelUserFirstNameGetValueTemp;
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.personalDetailsFirstName, modelUserFirstNameGetValue);
        }
        // Watchers are attached only when flag 3 is set, which happens only through invalidateAll,
        // not on model or value changes.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.personalDetailsFirstName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, personalDetailsFirstNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.personalDetailsLastName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, personalDetailsLastNameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.personalDetailsLastName, modelUserLastNameGetValue);
        }
    }
    // Listener Stub Implementations
    // callback impl #0
    private InverseBindingListener personalDetailsFirstNameandroidTextAttrChanged = new InverseBindingListener() {
        // Reads the field's current text and stores it in the model's first-name LiveData only
        // when both the model and that LiveData are non-null; otherwise the edit is not written
        // anywhere.
        @Override
        public void onChange() {
            // Inverse of model.userFirstName.getValue()
            //         is model.userFirstName.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(personalDetailsFirstName);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.userFirstName.setValue((java.lang.String) callbackArg_0)
            java.lang.String modelUserFirstNameSetValue = callbackArg_0;
            // model
            com.calretra.demo.content.usersettings.PersonalDetailsUserModel model = mModel;
            // model.userFirstName
            androidx.lifecycle.MutableLiveData<java.lang.String> modelUserFirstName = null;


            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                modelUserFirstName = model.getUserFirstName();

                boolean modelUserFirstNameJavaLangObjectNull = false;
                modelUserFirstNameJavaLangObjectNull = (modelUserFirstName) != (null);
                if (modelUserFirstNameJavaLangObjectNull) {




                    // setValue notifies this binding's own observer, which sets flag 0x2 and
                    // schedules a rebind of the first-name field.
                    modelUserFirstName.setValue(((java.lang.String) (modelUserFirstNameSetValue)));
                }
            }
        }
    };
    // callback impl #1
    private InverseBindingListener personalDetailsLastNameandroidTextAttrChanged = new InverseBindingListener() {
        // Last-name twin of the listener above: the text is stored only when the model and its
        // last-name LiveData both exist.
        @Override
        public void onChange() {
            // Inverse of model.userLastName.getValue()
            //         is model.userLastName.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(personalDetailsLastName);
            // localize variables for thread safety
            // model.userLastName != null
            boolean modelUserLastNameJavaLangObjectNull = false;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            com.calretra.demo.content.usersettings.PersonalDetailsUserModel model = mModel;
            // model.userLastName
            androidx.lifecycle.MutableLiveData<java.lang.String> modelUserLastName = null;
            // model.userLastName.setValue((java.lang.String) callbackArg_0)
            java.lang.String modelUserLastNameSetValue = callbackArg_0;


            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                modelUserLastName = model.getUserLastName();

                modelUserLastNameJavaLangObjectNull = (modelUserLastName) != (null);
                if (modelUserLastNameJavaLangObjectNull) {




                    // The write returns through onChangeModelUserLastName as flag 0x1, which
                    // rebinds the last-name field.
                    modelUserLastName.setValue(((java.lang.String) (modelUserLastNameSetValue)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.userLastName
        flag 1 (0x2L): model.userFirstName
        flag 2 (0x4L): model
        flag 3 (0x8L): null
    flag mapping end*/
}
