/*
 * Finds the payment card layout's views, tracks what has changed in a bit mask, and copies the
 * card's expiry date, name and number into three text views when a rebind runs. setItem and
 * invalidateAll set bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings later takes a snapshot of the mask, clears it, and rewrites the text views if
 * bit 0x1 or 0x2 is set.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.BR;
import com.calretra.base.R;

public class ItemPaymentCardBindingImpl extends ItemPaymentCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_chip, 4);
        sViewsWithIds.put(R.id.card_edit, 5);
        sViewsWithIds.put(R.id.card_brand_icon, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemPaymentCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 7 must cover the highest slot index used here, which is 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemPaymentCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags now that the views have been mapped into fields.
        this.cardExpires.setTag(null);
        this.cardName.setTag(null);
        this.cardNumber.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mask with 0x2 and schedules the first pass, so the text
        // views are written once even before any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns false for any id other than BR.item, so the caller can tell that the variable
        // does not belong to this layout.
        if (BR.item == variableId) {
            setItem((com.calretra.demo.content.paymentsmethod.PaymentMethodItem.PaymentMethodCardItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.calretra.demo.content.paymentsmethod.PaymentMethodItem.PaymentMethodCardItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Ors in bit 0x1 rather than assigning it, so a pending invalidateAll bit 0x2 is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, which matches the local field count of 0 passed to
        // the superclass.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means that a setItem landing after the snapshot
        // leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemCardExpiresOn = null;
        com.calretra.demo.content.paymentsmethod.PaymentMethodItem.PaymentMethodCardItem item = mItem;
        java.lang.String itemCardNumber = null;
        java.lang.String itemCardName = null;

        // Example: after only setItem the mask is 0x1, and 0x1 & 0x3 is 1, so the getters are
        // read; after a completed pass the mask is 0 and nothing runs.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, all three strings stay null and are still passed to the text
                // views below.
                if (item != null) {
                    // read item.cardExpiresOn
                    itemCardExpiresOn = item.getCardExpiresOn();
                    // read item.cardNumber
                    itemCardNumber = item.getCardNumber();
                    // read item.cardName
                    itemCardName = item.getCardName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardExpires, itemCardExpiresOn);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardName, itemCardName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardNumber, itemCardNumber);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
