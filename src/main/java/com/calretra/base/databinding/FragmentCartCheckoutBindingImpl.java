/*
 * Binds the checkout layout to FragmentCartCheckoutBinding, including the nested
 * FormCheckoutBinding for the included form_checkout layout. mapBindings fills an eight-slot
 * array, creating the included binding in slot 4. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each act on this binding and then pass the same call to
 * formCheckout, so the parent and the included form stay in step.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.calretra.base.R;
import com.calretra.demo.views.CustomScrollView;
import com.calretra.demo.views.TopCurvedRelativeLayout;

public class FragmentCartCheckoutBindingImpl extends FragmentCartCheckoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // form_checkout sits in slot 7, the scroll view's content
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Under setIncludes, 7 is the slot of the view that contains the include, and {4} is where
        // the FormCheckoutBinding is stored, which is the slot the constructor casts to
        // FormCheckoutBinding.
        sIncludes.setIncludes(7, 
            new String[] {"form_checkout"},
            new int[] {4},
            new int[] {R.layout.form_checkout});
        sViewsWithIds = new SparseIntArray();
        // Slot 4 is skipped here because the include occupies it; slot 7 is not listed either, so
        // its view is not looked up by id.
        sViewsWithIds.put(R.id.cart_checkout_merchant_logo, 1);
        sViewsWithIds.put(R.id.cart_checkout_scroll_view, 2);
        sViewsWithIds.put(R.id.cart_product_items_recycler_view, 3);
        sViewsWithIds.put(R.id.fragment_dialog_frame, 5);
        sViewsWithIds.put(R.id.topup_curve, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentCartCheckoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 root, 1 to 3 and 5 to 6 id'd views, 4 the included binding, and 7 the
        // include's container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentCartCheckoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 holds a binding, not a view, so it becomes the formCheckout field that the
        // overrides below delegate to.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (CustomScrollView) bindings[2]
            , (RecyclerView) bindings[3]
            , (FormCheckoutBinding) bindings[4]
            , (FrameLayout) bindings[5]
            , (TopCurvedRelativeLayout) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings matched on; setRootTag then records this binding on
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks this binding dirty, then invalidates formCheckout too, so both are rebound
                // on the next pass.
                mDirtyFlags = 0x1L;
        }
        formCheckout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either this binding or the included form still has unapplied
        // changes.
        if (formCheckout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variable belongs to this binding, so every id returns true with nothing stored.
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets the included form observe LiveData under the same lifecycle as
        // its parent.
        formCheckout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // After its own flags are reset, executeBindingsOn runs the included form's pending
            // bindings within the same pass.
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(formCheckout);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
