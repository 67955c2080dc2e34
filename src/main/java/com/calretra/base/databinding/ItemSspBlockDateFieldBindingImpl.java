/*
 * Keeps two bindable values, the block wrapper and the click listener, each with its own dirty
 * bit, plus a full-refresh bit set by invalidateAll. Setters store the value, OR in their bit and
 * schedule a pass. executeBindings takes and clears the bits under the lock, then updates only
 * what they cover. The click listener is installed on a full refresh and reads the current wrapper
 * and listener at click time, so swapping either takes effect on clicks without a rebind.
 */
package com.calretra.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.BR;
import com.calretra.base.R;

/**
 * Binds one date-field block row: the button shows the block text plus the required suffix
 * (ssp_block_field_required coloured while a required block has no answer), the second text shows
 * the chosen date, and a click on the button hands the bound wrapper to the listener.
 */
@SuppressWarnings("all")
public class ItemSspBlockDateFieldBindingImpl extends ItemSspBlockDateFieldBinding implements com.calretra.base.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No views are looked up by id. The three slots come from views tagged during inflation,
        // and the constructor clears those tags.
        sViewsWithIds = null;
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public ItemSspBlockDateFieldBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSspBlockDateFieldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 comes first and slot 1 second; these casts must follow the superclass
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The two bound children had their tags read during mapping and are cleared like the
        // root's.
        this.sspBlockDateAnswerDisplay.setTag(null);
        this.sspBlockDateButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.calretra.base.generated.callback.OnClickListener(this, 1);
        // mCallback1 is assigned before this call, so the pass it schedules finds a non-null
        // listener to put on the button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-refresh bit 0x4 is set, and both masks in executeBindings (0x5 and
                // 0x4) include it, so the pass reapplies the text, the colour and the click
                // listener.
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
        // Ids are compared against BR constants. A value of the wrong type for a matching id
        // throws ClassCastException at the cast.
        if (BR.blockWrapper == variableId) {
            setBlockWrapper((com.calretra.demo.content.sspact.BlockWrapper) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.calretra.demo.content.sspact.SspActBlockAdapter.SspBlockDateFieldListener) variable);
        }
        else {
            // False tells the caller this binding has no such variable; both fields stay as they
            // were.
            variableSet = false;
        }
            return variableSet;
    }

    public void setBlockWrapper(@Nullable com.calretra.demo.content.sspact.BlockWrapper BlockWrapper) {
        this.mBlockWrapper = BlockWrapper;
        synchronized(this) {
            // Bit 0x1 marks the wrapper, and the OR keeps any bits already pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.blockWrapper);
        super.requestRebind();
    }
    public void setListener(@Nullable com.calretra.demo.content.sspact.SspActBlockAdapter.SspBlockDateFieldListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x2 marks the listener, and no mask in executeBindings tests it, so a
            // listener-only change (flags 0x2) runs a pass that updates nothing. The click handler
            // reads mListener directly when clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 observed fields, nothing here can trigger a rebind on its own.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing under the lock means a setter that runs during this pass leaves
            // its bit for the next one.
            mDirtyFlags = 0;
        }
        // The wrapper is read once into a local, so the whole pass works from one value even if
        // the field is replaced meanwhile.
        com.calretra.demo.content.sspact.BlockWrapper blockWrapper = mBlockWrapper;
        com.calretra.sdk.ssp.model.PageBuildingBlock blockPageBuildingBlock = null;
        com.calretra.sdk.ssp.model.form.Data blockPageBuildingBlockData = null;
        boolean blockPageBuildingBlockRequired = false;
        java.lang.String dataText = null;
        java.lang.String blockAnswerToDisplay = null;
        java.lang.String buttonText = null;
        int buttonColor = 0;

        // 0x5 is the wrapper bit 0x1 plus the full-refresh bit 0x4, so a listener-only change
        // skips this block.
        if ((dirtyFlags & 0x5L) != 0) {

                // A null wrapper leaves the block and answer null, which ends with a null button
                // text, a null answer text and black, because required stays false.
                if (blockWrapper != null) {
                    // read blockWrapper.getPageBuildingBlock()
                    blockPageBuildingBlock = blockWrapper.getPageBuildingBlock();
                    // read blockWrapper.getAnswerToDisplay()
                    blockAnswerToDisplay = blockWrapper.getAnswerToDisplay();
                }
                // Without a block, required stays false, so no suffix is added and the colour
                // stays black.
                if (blockPageBuildingBlock != null) {
                    blockPageBuildingBlockData = blockPageBuildingBlock.getData();
                    blockPageBuildingBlockRequired = blockPageBuildingBlock.isRequired();
                }
                // Without data, dataText stays null, and the button text becomes null rather than
                // the suffix alone.
                if (blockPageBuildingBlockData != null) {
                    dataText = blockPageBuildingBlockData.getText();
                }
                // text followed by the required suffix, or null when there is no text
                buttonText = dataText != null ? dataText.concat(blockPageBuildingBlockRequired ? sspBlockDateButton.getResources().getString(R.string.ssp_block_required_suffix) : sspBlockDateButton.getResources().getString(R.string.empty_string)) : null;
                // a required block without an answer is highlighted
                buttonColor = getColorFromResource(sspBlockDateButton, blockPageBuildingBlockRequired && android.text.TextUtils.isEmpty(blockAnswerToDisplay) ? R.color.ssp_block_field_required : R.color.black);
        }
        // Both texts and the colour are applied together. For example, a required block with text
        // and an empty answer shows its text plus the required suffix in ssp_block_field_required.
        // Once the answer is filled, the next wrapper pass shows it in black.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sspBlockDateAnswerDisplay, blockAnswerToDisplay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sspBlockDateButton, buttonText);
            this.sspBlockDateButton.setTextColor(buttonColor);
        }
        // Only a full refresh reinstalls the click listener, and it is the same mCallback1 object
        // each time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.sspBlockDateButton.setOnClickListener(mCallback1);
        }
    }

    /**
     * Callback id 1: the date button. A null listener or wrapper ignores the click.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Copies the fields to locals so the null check and the call see the same values. sourceId
        // is not checked, because mCallback1, with id 1, is the only callback this binding
        // creates.
        com.calretra.demo.content.sspact.SspActBlockAdapter.SspBlockDateFieldListener listener = mListener;
        com.calretra.demo.content.sspact.BlockWrapper blockWrapper = mBlockWrapper;
        if (listener != null && blockWrapper != null) {
            listener.onDateBlockClick(blockWrapper);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): blockWrapper
        flag 1 (0x2L): listener
        flag 2 (0x4L): invalidateAll()
    flag mapping end*/
}
