/*
 * Completes the add-payment-card binding by mapping the layout's ten bound objects, including the
 * card_layout include, into typed fields, and by tracking pending work in a two-bit dirty mask.
 * Construction turns the view tree into an array, casts each slot, links the nested card binding
 * and schedules a first rebind. After that, only the nested binding drives updates: a whole-object
 * change to it sets flag 0x1, and executeBindings clears the mask and runs the nested binding.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.calretra.base.BR;
import com.calretra.base.R;
import com.calretra.common.view.FormView;

public class FragmentAddPaymentCardBindingImpl extends FragmentAddPaymentCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are ten slots, one per bound object. Slot 1, the childView container, holds the
        // card_layout include, whose binding is placed in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, 
            new String[] {"card_layout"},
            new int[] {2},
            new int[] {R.layout.card_layout});
        // Views found by id take slots 3 to 9. Slot 0 (parentView) and slot 1 (childView) have no
        // id entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.payment_card_delete, 3);
        sViewsWithIds.put(R.id.payment_card_close, 4);
        sViewsWithIds.put(R.id.payment_card_title, 5);
        sViewsWithIds.put(R.id.checkbox_store_cvv_on_device, 6);
        sViewsWithIds.put(R.id.checkbox_store_cvv_description, 7);
        sViewsWithIds.put(R.id.form_view, 8);
        sViewsWithIds.put(R.id.payment_card_button, 9);
    }

    public FragmentAddPaymentCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentAddPaymentCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because cardLayout is the one observed field, id 0 in
        // onFieldChange. Each cast must match the slot table, for example slot 4 is the close
        // button and slot 3 the delete button.
        super(bindingComponent, root, 1
            , (CardLayoutBinding) bindings[2]
            , (AppCompatTextView) bindings[7]
            , (CheckBox) bindings[6]
            , (ConstraintLayout) bindings[1]
            , (FormView) bindings[8]
            , (ScrollView) bindings[0]
            , (Button) bindings[9]
            , (ImageButton) bindings[4]
            , (ImageButton) bindings[3]
            , (TextView) bindings[5]
            );
        // Registers this binding as the container of cardLayout, so rebind requests from the
        // nested binding are routed through this one.
        setContainedBinding(this.cardLayout);
        this.childView.setTag(null);
        this.parentView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This uses assignment rather than OR, so a pending flag 0x1 is dropped; flag 0x2
                // on its own still marks the binding as dirty.
                mDirtyFlags = 0x2L;
        }
        cardLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested card binding counts as pending here, even when this binding's
        // own mask is zero.
        if (cardLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This class keeps no variables, so every id is reported as accepted and the value is
        // ignored.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the nested card binding observes the same lifecycle.
        cardLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCardLayout((CardLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCardLayout(CardLayoutBinding CardLayout, int fieldId) {
        // Only a whole-object change (BR._all) marks flag 0x1. Changes to single fields of the
        // card binding return false and request no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Nothing here has expressions of its own, so the pass only runs the nested card binding's
        // pending bindings.
        executeBindingsOn(cardLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cardLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
