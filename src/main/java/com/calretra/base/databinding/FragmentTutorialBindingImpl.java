/*
 * Concrete binding for the tutorial layout that tracks pending work in a bit set and applies it to
 * the ViewPager2 when bindings execute. Bit 0x1 marks an adapter change and bit 0x2 marks a full
 * invalidation. Each setter or invalidation sets a bit and requests a rebind, and executeBindings
 * takes and clears the bits under the object lock before touching views.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.calretra.base.BR;
import com.calretra.common.binding.ViewPager2BindingsKt;
import com.calretra.demo.content.tutorial.OnBoardingPagerAdapter;

public class FragmentTutorialBindingImpl extends FragmentTutorialBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * All bits start set, but the constructor's invalidateAll call replaces this with 2 before any
     * binding runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentTutorialBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots are mapped, index 0 for the root layout and 1 for the pager, both found by
        // their binding tags because no id-only views are listed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentTutorialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (ViewPager2) bindings[1]
        );
        this.parent.setTag(null);
        this.tutorialViewPager.setTag(null);
        // Clearing the binding tags and tagging the root lets the library find this binding again
        // from the root view; invalidateAll then queues the first full binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any pending adapter bit, which is harmless
            // because bit 0x2 alone makes the adapter be applied again.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the adapter id is recognised; any other id returns false, which tells the caller
        // the variable does not belong to this layout.
        if (BR.adapter == variableId) {
            setAdapter((OnBoardingPagerAdapter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAdapter(@Nullable OnBoardingPagerAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Marks only the adapter bit, so a later executeBindings sets the adapter without
            // repeating the swipe setting.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so nothing is observed and changes inside the adapter never
        // trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnBoardingPagerAdapter adapter = mAdapter;
        // Flags are copied and cleared inside the lock, so a setter running meanwhile sets fresh
        // bits for the next pass instead of being lost.
        if ((dirtyFlags & 0x3L) != 0) {

            // swiping is only disabled on the initial binding
            if ((dirtyFlags & 0x2L) != 0) {

                // Runs only when bit 0x2 is set: flags 2 or 3 disable swiping, while flags 1 from
                // setAdapter alone skip this step.
                ViewPager2BindingsKt.setSwipeEnabled(this.tutorialViewPager, false);
            }
            if ((dirtyFlags & 0x3L) != 0) {

                // Any set bit reapplies mAdapter, which may be null and then leaves the pager
                // without an adapter.
                this.tutorialViewPager.setAdapter(adapter);
            }
        }
    }
}
