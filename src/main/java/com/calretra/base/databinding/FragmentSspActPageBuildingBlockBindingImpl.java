/*
 * Concrete binding for fragment_ssp_act_page_building_block: it places each view in a numbered
 * slot in one pass over the tree, hands the slots to the parent constructor and wires the
 * buy_layout include as its only child binding. The layout has no variables and no observed
 * fields, so a binding pass only clears the dirty flag and runs that child. mDirtyFlags is read
 * and written under synchronized(this).
 */
package com.calretra.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public class FragmentSspActPageBuildingBlockBindingImpl extends FragmentSspActPageBuildingBlockBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 8 slots in all; slot 1, the slider FrameLayout, hosts buy_layout, and its binding is
        // stored at bindings[2].
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"buy_layout"},
            new int[] {2},
            new int[] {R.layout.buy_layout});
        // Maps ids to slots 3 to 7 for views that carry ids but no binding expressions; slots 0
        // and 1 are found through their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.page_building_recycler, 3);
        sViewsWithIds.put(R.id.terms_and_conditions_layout, 4);
        sViewsWithIds.put(R.id.product_details_receipt_strip, 5);
        sViewsWithIds.put(R.id.product_terms_conditions, 6);
        sViewsWithIds.put(R.id.fragment_dialog_frame, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.calretra.base.databinding.BuyLayoutBinding mboundView1;

    public FragmentSspActPageBuildingBlockBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree from root once and returns an 8-entry array filled from tags,
        // the id table and the include table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSspActPageBuildingBlockBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, as this binding observes nothing. Each cast must match the view type
        // placed in that slot, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the marker tag that mapBindings used to locate this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.calretra.base.databinding.BuyLayoutBinding) bindings[2];
        // The child then sends its rebind requests through this binding instead of scheduling them
        // itself.
        setContainedBinding(this.mboundView1);
        this.sliderContainer.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding on that root returns
        // this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only flag; setting it keeps hasPendingBindings true until
                // executeBindings resets it.
                mDirtyFlags = 0x1L;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending child counts even when this binding's own flag is 0.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and value and stores nothing.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so no field change marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the child runs, so a request that arrives during the child pass sets
            // the flag again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mboundView1);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
