/*
 * Binds one In the Area list row: a root ConstraintLayout, the title and description text views,
 * and the btn_more and btn_location views, whose references go to the base class. Setting the item
 * marks bit 0x1 and asks for a rebind. executeBindings later takes the dirty bits under the lock,
 * reads the item's title and description and writes both texts. The constructor and invalidateAll
 * force the same pass through bit 0x2, so a new binding fills its views once even before any item
 * is set.
 */
package com.calretra.in_the_area_ssp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.calretra.demo.content.inthearea.InTheAreaItem;
import com.calretra.in_the_area_ssp.BR;
import com.calretra.in_the_area_ssp.R;

/**
 * Title and description come from the bound InTheAreaItem; the two buttons are only exposed as
 * references. mDirtyFlags bits: 0x1 the item changed, 0x2 a full invalidation.
 */
public class ItemInTheAreaBindingImpl extends ItemInTheAreaBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Puts btn_more at slot 5 and btn_location at slot 6 of the array mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_more, 5);
        sViewsWithIds.put(R.id.btn_location, 6);
    }

    public ItemInTheAreaBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is the array size. Slot 0 is the root, slot 1 the title and slot 2 the description.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemInTheAreaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observed local fields, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
                , (MaterialButton) bindings[6]
                , (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[1]
        );
        this.description.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // With bit 0x2 set, the first pass writes the texts, as null while no item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 is dropped. Nothing is lost, because
            // the 0x3 mask treats both bits alike.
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
        // Any other variable id returns false, telling the caller this layout does not use it.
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.inTheAreaItem);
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
            // The flags are read and zeroed in one locked step. An item set during a binding pass
            // therefore raises a new flag and gets a pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InTheAreaItem inTheAreaItem = mInTheAreaItem;
        String inTheAreaItemTitle = null;
        String inTheAreaItemDescription = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null item leaves both strings null, and the texts are then set to null.
                if (inTheAreaItem != null) {
                    // read inTheAreaItem.title
                    inTheAreaItemTitle = inTheAreaItem.getTitle();
                    // read inTheAreaItem.description
                    inTheAreaItemDescription = inTheAreaItem.getDescription();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.description, inTheAreaItemDescription);
            TextViewBindingAdapter.setText(this.title, inTheAreaItemTitle);
        }
    }
}
