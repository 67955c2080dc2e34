/*
 * Keeps the phone-number row's hint in step with its PhoneNumberItem using a two-bit mask. setItem
 * sets 0x1 and invalidateAll sets 0x2, and each one calls requestRebind. executeBindings takes the
 * mask, reads item.getHint() when either bit is set and applies it to textInputLayout. No field is
 * observed, so a hint that changes inside an item already set is not shown until setItem or
 * invalidateAll runs again.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calretra.base.BR;
import com.calretra.demo.content.addressbook.FormItem.PhoneNumberItem;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

/**
 * The input layout shows item.hint; the number itself goes through the country code picker, which
 * the view holder wires to the phone input and to item.value.
 */
public class ItemFormPhoneNumberBindingImpl extends ItemFormPhoneNumberBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 3 are filled from these ids; slot 0, the root, and slot 2, the input layout,
        // are filled from binding tags.
        sViewsWithIds.put(com.calretra.base.R.id.country_code_picker, 1);
        sViewsWithIds.put(com.calretra.base.R.id.item_form_input_mobile, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ItemFormPhoneNumberBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemFormPhoneNumberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so no observer is ever registered.
        super(bindingComponent, root, 0
            , (CountryCodePicker) bindings[1]
            , (TextInputEditText) bindings[3]
            , (TextInputLayout) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the views found by tag have their tags cleared; the id-found picker and input are
        // left untouched.
        this.textInputLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 test in executeBindings, so on its own it makes the
                // hint be read and applied.
                mDirtyFlags = 0x2L;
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
            setItem((PhoneNumberItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable PhoneNumberItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Example: setItem(null) sets 0x1; the next pass finds no item, leaves itemHint null
            // and clears the hint.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing under the lock lets a setItem made during the pass set a fresh bit for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PhoneNumberItem item = mItem;
        String itemHint = null;

        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.hint
                    itemHint = item.getHint();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.textInputLayout.setHint(itemHint);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
