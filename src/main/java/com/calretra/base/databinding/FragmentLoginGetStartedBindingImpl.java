/*
 * Maps the fragment_login_get_started view tree onto the typed fields of
 * FragmentLoginGetStartedBinding and keeps the dirty-flag state that the data binding runtime
 * checks. The public constructor has mapBindings collect views into a 13-slot array. The private
 * constructor casts each slot into the parent's fields, tags the root and calls invalidateAll to
 * schedule a first pass. That pass, executeBindings, only clears the flag.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

/**
 * The layout has no variables and no observed fields, so the single dirty bit 0x1 stands for the
 * whole binding. Every view is found by its id; bindings[0] is the tagged root.
 */
public class FragmentLoginGetStartedBindingImpl extends FragmentLoginGetStartedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the array that mapBindings returns. Slot 0 holds the root,
        // so these slots run from 1 to 12.
        sViewsWithIds.put(R.id.main_regular, 1);
        sViewsWithIds.put(R.id.get_started_title, 2);
        sViewsWithIds.put(R.id.main_field_password, 3);
        sViewsWithIds.put(R.id.show_password, 4);
        sViewsWithIds.put(R.id.main_field_desc, 5);
        sViewsWithIds.put(R.id.main_field_forgot_password, 6);
        sViewsWithIds.put(R.id.main_terms_and_conditions_checkbox, 7);
        sViewsWithIds.put(R.id.main_terms_conditions, 8);
        sViewsWithIds.put(R.id.main_get_started, 9);
        sViewsWithIds.put(R.id.main_skip_for_now, 10);
        sViewsWithIds.put(R.id.main_quick_start_guide, 11);
        sViewsWithIds.put(R.id.version_code, 12);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffFFffFFffFFFFFFL;

    public FragmentLoginGetStartedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the slot count: the highest index in sViewsWithIds, 12, plus the root's slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentLoginGetStartedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order. For example,
        // get_started_title in slot 2 is passed first, and show_password from slot 4 goes in
        // eleventh as a TextView. The 0 means no local fields are observed.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (EditText) bindings[3]
            , (Button) bindings[9]
            , (TextView) bindings[11]
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[10]
            , (CheckBox) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            , (TextView) bindings[12]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the tag that mapBindings used to find the root. setRootTag then lets the root
        // view lead back to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and requests a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed field, a change here never asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as set, while nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock that invalidateAll uses is what makes
            // hasPendingBindings turn false. No view is written.
            mDirtyFlags = 0;
        }
    }
}
