/*
 * Wires the transaction processing layout. It maps the inflated tree into a 37-slot array, passes
 * the id views and the nested product_checkout binding to its base class, and ties that nested
 * binding into its own update cycle. The nested binding is local field 0, so a change it reports
 * arrives through onFieldChange and sets dirty bit 0x1. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each forward to productCheckout as well, so parent and
 * child are invalidated, checked and rebound together.
 */
package com.calretra.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.BR;
import com.calretra.base.R;

public class FragmentTransactionProcessingBindingImpl extends FragmentTransactionProcessingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 37 slots are: 0 the root, 1 the LinearLayout holding the include, 2 the
        // product_checkout binding, and 3 to 36 the id views below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(37);
        // The view in slot 1 holds one included layout tagged product_checkout; its binding goes
        // to slot 2 and uses R.layout.product_checkout.
        sIncludes.setIncludes(1, 
            new String[] {"product_checkout"},
            new int[] {2},
            new int[] {R.layout.product_checkout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.checkout_head, 3);
        sViewsWithIds.put(R.id.checkout_head_img, 4);
        sViewsWithIds.put(R.id.checkout_summary_tick, 5);
        sViewsWithIds.put(R.id.checkout_head_payment_processing, 6);
        sViewsWithIds.put(R.id.checkout_head_payment_processing_desc, 7);
        sViewsWithIds.put(R.id.topup_curve, 8);
        sViewsWithIds.put(R.id.useractivity_order_id_label, 9);
        sViewsWithIds.put(R.id.useractivity_order_id, 10);
        sViewsWithIds.put(R.id.checkout_payment_processing, 11);
        sViewsWithIds.put(R.id.checkout_payment_processing_btn, 12);
        sViewsWithIds.put(R.id.checkout_product_list, 13);
        sViewsWithIds.put(R.id.row_payment_details, 14);
        sViewsWithIds.put(R.id.checkout_payment_details, 15);
        sViewsWithIds.put(R.id.checkout_payment_details_desc, 16);
        sViewsWithIds.put(R.id.row_payment_details_separator, 17);
        sViewsWithIds.put(R.id.delivery_address_container, 18);
        sViewsWithIds.put(R.id.checkout_delivery_address, 19);
        sViewsWithIds.put(R.id.checkout_delivery_address_desc, 20);
        sViewsWithIds.put(R.id.delivery_address_container_underline, 21);
        sViewsWithIds.put(R.id.row_checkout_container, 22);
        sViewsWithIds.put(R.id.checkout_map, 23);
        sViewsWithIds.put(R.id.in_store_pickup_details, 24);
        sViewsWithIds.put(R.id.in_store_pickup_address, 25);
        sViewsWithIds.put(R.id.in_store_pickup_opening, 26);
        sViewsWithIds.put(R.id.merchant_details, 27);
        sViewsWithIds.put(R.id.contact_merchant, 28);
        sViewsWithIds.put(R.id.contact_merchant_name, 29);
        sViewsWithIds.put(R.id.contact_merchant_email, 30);
        sViewsWithIds.put(R.id.contact_merchant_phone, 31);
        sViewsWithIds.put(R.id.qrcode_details, 32);
        sViewsWithIds.put(R.id.qrcode_title, 33);
        sViewsWithIds.put(R.id.qrcode_image_content, 34);
        sViewsWithIds.put(R.id.checkout_continue_shopping, 35);
        sViewsWithIds.put(R.id.fragment_dialog_frame, 36);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentTransactionProcessingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private FragmentTransactionProcessingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the nested product_checkout binding, observed as field 0. The casts
        // follow the base constructor's parameter order, so slot 35 comes first and slot 2 is
        // passed as productCheckout.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[35]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[31]
            , (android.widget.LinearLayout) bindings[18]
            , (android.view.View) bindings[21]
            , (android.widget.FrameLayout) bindings[36]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[27]
            , (com.calretra.base.databinding.ProductCheckoutBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.TextView) bindings[33]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[14]
            , (android.view.View) bindings[17]
            , (com.calretra.demo.views.TopCurvedRelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slots 0 and 1 have no id, so they are kept here instead of in the base class, and their
        // plain tags are cleared.
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Must come after super, which assigned productCheckout. It links the child so that
        // changes the child reports reach this binding's onFieldChange.
        setContainedBinding(this.productCheckout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the whole-binding flag. The child is invalidated too, so both rebind
                // on the next pass.
                mDirtyFlags = 0x2L;
        }
        productCheckout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flags are
        // 0.
        if (productCheckout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the nested binding follows the same lifecycle owner as this one.
        productCheckout.setLifecycleOwner(lifecycleOwner);
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeProductCheckout((com.calretra.base.databinding.ProductCheckoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProductCheckout(ProductCheckoutBinding ProductCheckout, int fieldId) {
        // Only a change to all of the child's fields marks it dirty: flags go from 0 to 0x1, and
        // returning true tells the base class to request a rebind. A single-field change returns
        // false.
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
        synchronized(this) {
            // Flags are cleared under the lock before the child runs, so a change reported during
            // the child's pass sets a fresh bit.
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings as part of this pass.
        ViewDataBinding.executeBindingsOn(productCheckout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): product_checkout
        flag 1 (0x2L): null
    flag mapping end*/
}
