/*
 * Implements the location-permission rationale binding, which has nine id-mapped views (no and ok
 * buttons, container, image and five rationale texts) and no variables. The mapping pass puts the
 * root in slot 0 and the rest in slots 1 to 9, and the private constructor forwards them in that
 * order to the parent. Its only flag 0x1 is set by invalidateAll from the constructor and cleared
 * by executeBindings, which writes nothing to the views.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.calretra.base.R;

public class FragmentLocationPermissionRationaleBindingImpl extends FragmentLocationPermissionRationaleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slot numbers here must line up with the casts in the private constructor; rationale5
        // takes slot 9, the last one.
        sViewsWithIds.put(R.id.location_permission_button_no, 1);
        sViewsWithIds.put(R.id.location_permission_button_ok, 2);
        sViewsWithIds.put(R.id.location_permission_container, 3);
        sViewsWithIds.put(R.id.location_permission_image, 4);
        sViewsWithIds.put(R.id.location_permission_rationale1, 5);
        sViewsWithIds.put(R.id.location_permission_rationale2, 6);
        sViewsWithIds.put(R.id.location_permission_rationale3, 7);
        sViewsWithIds.put(R.id.location_permission_rationale4, 8);
        sViewsWithIds.put(R.id.location_permission_rationale5, 9);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentLocationPermissionRationaleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root in 0 plus the nine ids in the table. The count must grow with any
        // new id, or mapBindings has no room for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentLocationPermissionRationaleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is slot order. Swapping two adjacent TextView casts would still compile
        // and silently bind the wrong text views to the parent's fields.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (Button) bindings[2]
            , (ConstraintLayout) bindings[3]
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root carried a mapping tag, so only the root's tag is cleared here.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the one pending pass; 0x1 carries no variable.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only between invalidateAll and the next pass.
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
        // The switch is empty because this layout has no observable fields, so the method always
        // returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flag is read and cleared atomically under the lock; the value is not used
            // further.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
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
