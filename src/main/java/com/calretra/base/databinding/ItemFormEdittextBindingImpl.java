/*
 * Keeps the edit-text row and its EditTextItem in step through a bit mask of pending changes.
 * setItem, a change in the item's value LiveData and invalidateAll each set a bit and ask for a
 * rebind. executeBindings then takes and clears the mask and refreshes only what those bits touch.
 * Typed text comes back through an inverse listener that writes to the same LiveData, so each
 * keystroke ends in one rebind that re-applies text the field already shows.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calretra.base.BR;
import com.calretra.demo.content.addressbook.FormItem.EditTextItem;

/**
 * The input layout shows item.hint; the edit text is bound both ways to item.value (a LiveData,
 * observed while the binding has a lifecycle owner), so typing writes into the form model.
 */
public class ItemFormEdittextBindingImpl extends ItemFormEdittextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener itemFormInputandroidTextAttrChanged = new InverseBindingListener() {
        // With no item, or a null value LiveData, the typed text is dropped.
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(itemFormInput);
            EditTextItem item = mItem;
            MutableLiveData<String> itemValue = null;
            if (item != null) {
                itemValue = item.getValue();
                if (itemValue != null) {
                    // setValue notifies active observers at once, including this binding's
                    // registration, which marks bit 0x1; text watchers fire on the main thread,
                    // which setValue requires.
                    itemValue.setValue(callbackArg_0);
                }
            }
        }
    };

    public ItemFormEdittextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemFormEdittextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextInputEditText) bindings[2]
            , (TextInputLayout) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.itemFormInput.setTag(null);
        this.textInputLayout.setTag(null);
        // The tags were needed only by mapBindings; the root is instead tagged with this binding
        // so DataBindingUtil can find the binding from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough, because the 0x7, 0x6 and 0x4 tests in executeBindings all
                // include it, so hint, text and watcher are all refreshed.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((EditTextItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable EditTextItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x2 refreshes hint and text but not the watcher, which stays installed from the
            // first pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemValue((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemValue(MutableLiveData<String> ItemValue, int fieldId) {
        // LiveData changes arrive with BR._all; returning true makes the base class schedule a
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the mask under the lock lets a change made during the pass set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EditTextItem item = mItem;
        String itemHint = null;
        MutableLiveData<String> itemValue = null;
        String itemValueGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {

            // Example: a LiveData change alone leaves the mask at 0x1, so this block is skipped,
            // itemHint stays null, and the 0x6 hint step below is skipped as well.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (item != null) {
                        // read item.hint
                        itemHint = item.getHint();
                    }
            }

                if (item != null) {
                    // read item.value
                    itemValue = item.getValue();
                }
                // Moves the observer to the current item's LiveData and drops any observer on a
                // replaced item; with no item the slot is just cleared.
                updateLiveDataRegistration(0, itemValue);

                if (itemValue != null) {
                    // read item.value.getValue()
                    itemValueGetValue = itemValue.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null item or value empties the field; setText skips text equal to what the view
            // already holds, so the echo of a keystroke is not applied again.
            TextViewBindingAdapter.setText(this.itemFormInput, itemValueGetValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on full invalidation, so the listener is attached once and not on every
            // item change.
            TextViewBindingAdapter.setTextWatcher(this.itemFormInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, itemFormInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.textInputLayout.setHint(itemHint);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.value
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
}
