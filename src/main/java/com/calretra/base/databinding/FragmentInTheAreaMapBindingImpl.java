/*
 * Implements the map binding. The two buttons receive click listeners on the first binding pass,
 * and each click comes back to _internalCallbackOnClick with source id 1 or 2, which calls the
 * matching view model method. Setting a view model raises flag 0x1 and schedules a pass, but
 * executeBindings acts only on flag 0x2, which invalidateAll sets. The listeners are therefore
 * attached once, and a later view model is picked up at click time because the handler reads
 * mViewModel then.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.BR;
import com.calretra.base.R;
import com.calretra.demo.content.inthearea.map.InTheAreaMapViewModel;

/**
 * The close button calls viewModel.closeButtonClicked() and the external-map button
 * viewModel.showExternalMapClicked(); the map itself is put into checkout_map by the fragment.
 */
public class FragmentInTheAreaMapBindingImpl extends FragmentInTheAreaMapBinding implements com.calretra.base.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // checkout_map is located by its id and placed in slot 1. The buttons are not in this
        // table, so they are located by their binding tags and placed in slots 2 and 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkout_map, 1);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public FragmentInTheAreaMapBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root LinearLayout in 0, then container, close button and external-map
        // button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentInTheAreaMapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[2]
            , (Button) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the mapping tags of the two buttons; checkout_map was found by id and is left
        // alone.
        this.closeMapButton.setTag(null);
        this.externalMapButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.calretra.base.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.calretra.base.generated.callback.OnClickListener(this, 2);
        // The listeners are created before invalidateAll, so the first pass has non-null listeners
        // to attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2, the one bit executeBindings tests, so the pass reattaches both
                // listeners.
                mDirtyFlags = 0x2L;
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
        if (BR.viewModel == variableId) {
            setViewModel((InTheAreaMapViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable InTheAreaMapViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // executeBindings never tests bit 0x1, so the pass this schedules changes no view.
            // Clicks still reach the new model because the handler reads mViewModel.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: flags of 0x1 from setViewModel give 0x1 & 0x2 = 0, so nothing is rebound. Flags
        // of 0x2 from invalidateAll rebind both buttons.
        if ((dirtyFlags & 0x2L) != 0) {

            this.closeMapButton.setOnClickListener(mCallback1);
            this.externalMapButton.setOnClickListener(mCallback2);
        }
    }

    /**
     * Callback 1 is the close button, 2 the external-map button; a null view model ignores the
     * click.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The model is read once into a local, so the null check and the call use the same model
        // even if setViewModel runs in between.
        InTheAreaMapViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        // A source id other than 1 or 2 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                viewModel.closeButtonClicked();
                break;
            }
            case 2: {
                viewModel.showExternalMapClicked();
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
