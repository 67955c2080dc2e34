/*
 * Implements the in-the-area binding. Setting a pager adapter raises flag 0x1 and schedules a
 * rebind, and executeBindings later pushes the adapter into the ViewPager. Flag 0x2 marks a full
 * rebind and is set by invalidateAll, which the constructor calls. The first pass therefore both
 * sets the adapter and links the TabLayout to the ViewPager, while later adapter changes only
 * replace the adapter. Setters and the binding pass share the flag word under this object's lock.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.widget.LinearLayout;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calretra.base.BR;
import com.calretra.base.R;
import com.calretra.common.binding.TabLayoutBindingsKt;

/**
 * The pager shows the bound pager adapter; the tabs follow the pager (their titles are the
 * adapter's page titles).
 */
public class FragmentInTheAreaBindingImpl extends FragmentInTheAreaBinding  {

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

    public FragmentInTheAreaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The mapping pass fills three slots: 0 holds the root LinearLayout, 1 the TabLayout and 2
        // the ViewPager. There is no id table, so the views are located by their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentInTheAreaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TabLayout) bindings[1]
            , (ViewPager) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tags that were used to locate these views during mapping.
        this.mboundView0.setTag(null);
        this.inTheAreaTabLayout.setTag(null);
        this.inTheAreaViewPager.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2 and schedules the first pass.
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
            // True whenever any bit is set, including between construction and the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id is refused with false and leaves all state unchanged.
        if (BR.pagerAdapter == variableId) {
            setPagerAdapter((FragmentPagerAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is stored before the flag is raised, so the pass scheduled by requestRebind reads
     * the new adapter. notifyPropertyChanged informs observers of BR.pagerAdapter.
     */
    public void setPagerAdapter(@Nullable FragmentPagerAdapter PagerAdapter) {
        this.mPagerAdapter = PagerAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.pagerAdapter);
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
            // Flags are copied and cleared under the lock. A setter running during the pass sets
            // bits in the cleared word and gets a later pass of its own instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FragmentPagerAdapter pagerAdapter = mPagerAdapter;

        // Mask 0x3 covers the adapter bit and the full-rebind bit. After invalidateAll the flags
        // are 0x2, and 0x2 & 0x3 = 0x2, so the adapter is set even if it is null. After
        // setPagerAdapter alone the flags are 0x1, which also passes.
        if ((dirtyFlags & 0x3L) != 0) {

            this.inTheAreaViewPager.setAdapter(pagerAdapter);
        }
        // Runs only on a full rebind. Flags of 0x1 from setPagerAdapter give 0x1 & 0x2 = 0, so the
        // tab link is made once rather than for each adapter change.
        if ((dirtyFlags & 0x2L) != 0) {

            TabLayoutBindingsKt.setViewPager(this.inTheAreaTabLayout, this.inTheAreaViewPager);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pagerAdapter
        flag 1 (0x2L): null
    flag mapping end*/
}
