/*
 * Binds the submission summary layout to ten views found by id and keeps them in its base class's
 * fields; it has no variables or expressions of its own. The constructor maps the view tree into
 * an eleven-slot array, passes slots 1 to 10 to the base class and keeps slot 0 as the root. After
 * that, invalidateAll and executeBindings only set and clear one dirty bit, so a rebind touches no
 * views.
 */
package com.calretra.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calretra.base.R;

public class FragmentSubmissionSummaryBindingImpl extends FragmentSubmissionSummaryBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the bindings array. Slot 0 is left for the root layout,
        // which has no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.checkout_head, 1);
        sViewsWithIds.put(R.id.checkout_head_img, 2);
        sViewsWithIds.put(R.id.checkout_summary_tick, 3);
        sViewsWithIds.put(R.id.checkout_head_payment_processing, 4);
        sViewsWithIds.put(R.id.checkout_head_payment_processing_desc, 5);
        sViewsWithIds.put(R.id.topup_curve, 6);
        sViewsWithIds.put(R.id.summary_item, 7);
        sViewsWithIds.put(R.id.summary_user_item, 8);
        sViewsWithIds.put(R.id.ssp_coupons_container, 9);
        sViewsWithIds.put(R.id.checkout_continue_shopping, 10);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentSubmissionSummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count: the root plus the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentSubmissionSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed, so the count is 0. The casts follow the base constructor's
        // parameter order, not slot order; for example, slot 10 is passed first.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (com.calretra.demo.content.sspact.SummaryItemView) bindings[7]
            , (com.calretra.demo.content.sspact.SummaryUserDataItemView) bindings[8]
            , (com.calretra.demo.views.TopCurvedRelativeLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain view tag. setRootTag then attaches this binding to the root so
        // it can be looked up from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag and means everything must be rebound; requestRebind
                // schedules executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions, so a pass only clears the flags, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
