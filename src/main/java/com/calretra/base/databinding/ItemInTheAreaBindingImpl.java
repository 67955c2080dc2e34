/*
 * Concrete binding for an area list item that copies an InTheAreaItem's title, description and
 * distance into three text views. A bit set records pending work: 0x1 for a new item and 0x2 for a
 * full invalidation. Setters and invalidateAll set bits and request a rebind, and executeBindings
 * snapshots and clears the bits under the lock, then reads the item once and writes the texts.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calretra.base.BR;
import com.calretra.base.R;
import com.calretra.demo.content.inthearea.page.InTheAreaItem;

public class ItemInTheAreaBindingImpl extends ItemInTheAreaBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root layout is kept privately because the base class exposes no field for it, yet its
     * binding tag still has to be cleared.
     */
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Pin and more button carry no binding tags, so they are mapped by id into slots 4 and 5
        // after the tagged views in slots 0 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pin, 4);
        sViewsWithIds.put(R.id.btn_more, 5);
    }

    public ItemInTheAreaBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 root, 1 title, 2 description, 3 distance by tag, then 4 pin and 5 more
        // button by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemInTheAreaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the parameter order, so each index must match the slot
        // mapped for that view.
        super(bindingComponent, root, 0
                , (MaterialButton) bindings[5]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[3]
                , (FloatingActionButton) bindings[4]
                , (AppCompatTextView) bindings[1]
        );
        // Only the tagged views have their binding tags cleared; the id-only pin and button were
        // never tagged.
        this.description.setTag(null);
        this.distance.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full invalidation, so the next pass rewrites all three texts even if the item has
            // not changed.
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
        // Any other variable id returns false and leaves the item untouched.
        if (BR.inTheAreaItem == variableId) {
            setInTheAreaItem((InTheAreaItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setInTheAreaItem(@Nullable InTheAreaItem InTheAreaItem) {
        this.mInTheAreaItem = InTheAreaItem;
        synchronized(this) {
            // The bit is OR-ed in so a pending full invalidation is kept, giving 3 when both are
            // pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.inTheAreaItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (count 0), so edits made inside the current item never refresh
        // the row by themselves; the item must be set again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String inTheAreaItemTitle = null;
        InTheAreaItem inTheAreaItem = mInTheAreaItem;
        String inTheAreaItemDescription = null;
        String inTheAreaItemDistance = null;

        // Getters run only when a bit is set; with a null item all three strings stay null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (inTheAreaItem != null) {
                    // read inTheAreaItem.title
                    inTheAreaItemTitle = inTheAreaItem.getTitle();
                    // read inTheAreaItem.description
                    inTheAreaItemDescription = inTheAreaItem.getDescription();
                    // read inTheAreaItem.distance
                    inTheAreaItemDistance = inTheAreaItem.getDistance();
                }
        }
        // TextViewBindingAdapter.setText skips a view whose text is unchanged, so rebinding the
        // same item does little work; a null item clears all three texts.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.description, inTheAreaItemDescription);
            TextViewBindingAdapter.setText(this.distance, inTheAreaItemDistance);
            TextViewBindingAdapter.setText(this.title, inTheAreaItemTitle);
        }
    }
}
