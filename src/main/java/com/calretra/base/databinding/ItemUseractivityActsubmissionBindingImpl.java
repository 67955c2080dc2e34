/*
 * Binds an activity-submission row: two text views get the model's name and date, and the
 * container gets a background colour. A three-bit dirty mask records what changed: 0x1 for the
 * model, 0x2 for the colour and 0x4 for a full refresh. Setters set bits under the object's lock
 * and request a rebind. executeBindings takes and clears the mask, then updates the text views
 * only on 0x5 and the background only on 0x6.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.BR;
import com.calretra.base.R;

public class ItemUseractivityActsubmissionBindingImpl extends ItemUseractivityActsubmissionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The state view is located by its id into slot 3 rather than by a binding tag. No
        // expression writes to it, and its tag is not cleared.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.useractivity_state, 3);
    }

    /**
     * Starts with every bit pending until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ItemUseractivityActsubmissionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are four slots: 0 is the container (also the root), 1 the name, 2 the date and 3
        // the state view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemUseractivityActsubmissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.useractivityDate.setTag(null);
        this.useractivityItemContainer.setTag(null);
        this.useractivityItemName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both the 0x5 and 0x6 tests, so a full refresh rewrites the texts and
                // the background.
                mDirtyFlags = 0x4L;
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
        if (BR.model == variableId) {
            setModel((com.calretra.demo.content.useractivity.UserActivityActSubmissionItem) variable);
        }
        else if (BR.backgroundColor == variableId) {
            // This is an unboxing cast: a null value throws NullPointerException and a non-Integer
            // throws ClassCastException.
            setBackgroundColor((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.calretra.demo.content.useractivity.UserActivityActSubmissionItem Model) {
        // The field is written before the dirty bit is set, so the requested rebind sees the new
        // model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setBackgroundColor(int BackgroundColor) {
        this.mBackgroundColor = BackgroundColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.backgroundColor);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false: the binding was built with a local field count of 0, so no
        // observed field can force a rebind.
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock, so a setter firing mid-bind leaves
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.calretra.demo.content.useractivity.UserActivityActSubmissionItem model = mModel;
        java.lang.String modelActName = null;
        // The colour is read every time but applied only when bit 0x2 or 0x4 is set.
        int backgroundColor = mBackgroundColor;
        java.lang.String modelDate = null;

        if ((dirtyFlags & 0x5L) != 0) {


            // A null model leaves both strings null, clearing the date and name views.
            if (model != null) {
                // read model.actName
                modelActName = model.getActName();
                // read model.date
                modelDate = model.getDate();
            }
        }
        // Example: setBackgroundColor alone gives mask 0x2. 0x2 & 0x5 is 0, so the texts are
        // skipped, while 0x2 & 0x6 is non-zero, so the background is applied.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.useractivityDate, modelDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.useractivityItemName, modelActName);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The colour int is passed to the setBackgroundColorBinding function of ViewBindingsKt
            // with the container as the target.
            com.calretra.common.binding.ViewBindingsKt.setBackgroundColorBinding(this.useractivityItemContainer, backgroundColor);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): backgroundColor
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
