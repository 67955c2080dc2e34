/*
 * Completes the buy-confirmation binding for a layout with no stored variables, no includes and no
 * observed fields, so binding work comes down to clearing a one-bit dirty mask. The constructor
 * maps eighteen slots from the view tree, casts slots 1 to 17 into the superclass fields, keeps
 * slot 0 as the root RelativeLayout, and schedules a first rebind. Later calls to executeBindings
 * update no views; they only mark the binding clean.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;

public class FragmentBuyConfirmationDialogBindingImpl extends FragmentBuyConfirmationDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so the mapping step needs only the id table below.
        sIncludes = null;
        // Each view with an id gets its own slot from 1 to 17. Slot 0, the root, has no id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close_button_frame, 1);
        sViewsWithIds.put(R.id.close_button, 2);
        sViewsWithIds.put(R.id.product_list, 3);
        sViewsWithIds.put(R.id.row_payment_details, 4);
        sViewsWithIds.put(R.id.checkout_payment_details, 5);
        sViewsWithIds.put(R.id.checkout_payment_details_desc, 6);
        sViewsWithIds.put(R.id.row_payment_details_separator, 7);
        sViewsWithIds.put(R.id.delivery_address_container, 8);
        sViewsWithIds.put(R.id.checkout_delivery_address, 9);
        sViewsWithIds.put(R.id.checkout_delivery_address_desc, 10);
        sViewsWithIds.put(R.id.delivery_address_container_underline, 11);
        sViewsWithIds.put(R.id.row_checkout_container, 12);
        sViewsWithIds.put(R.id.product_checkout, 13);
        sViewsWithIds.put(R.id.product_checkout_title, 14);
        sViewsWithIds.put(R.id.product_shipping_total, 15);
        sViewsWithIds.put(R.id.product_checkout_total_amount, 16);
        sViewsWithIds.put(R.id.buy_button, 17);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentBuyConfirmationDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen slots: the root plus the seventeen id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentBuyConfirmationDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed. Each cast follows the slot
        // table, for example slot 17 is the buy button and slot 2 the close button.
        super(bindingComponent, root, 0
            , (Button) bindings[17]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (ImageButton) bindings[2]
            , (FrameLayout) bindings[1]
            , (LinearLayout) bindings[8]
            , (View) bindings[11]
            , (LinearLayout) bindings[13]
            , (TextView) bindings[14]
            , (TextView) bindings[16]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[15]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[4]
            , (View) bindings[7]
            );
        // The root RelativeLayout is kept here rather than in the superclass, and its tag is then
        // cleared.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, flag 0x1 is the only bit and stands for a full rebind.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored, so every id is reported as accepted and the value is ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the mask is the whole pass, since no view takes a bound value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
