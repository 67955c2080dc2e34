/*
 * Binds a text-input form block. The label gets the block's text plus a required suffix and turns
 * to the required color while a required block has an empty answer; the edit text is wired to the
 * block and listener through setTextListener. Setters set a dirty bit (0x1 wrapper, 0x2 listener)
 * and request a rebind, and invalidateAll sets 0x4. executeBindings takes and clears the bits
 * under the lock and recomputes only what they cover. The answer is read only for a required
 * block, and TextUtils.isEmpty is used so an empty string counts as unanswered.
 */
package com.calretra.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.BR;
import com.calretra.base.R;

@SuppressWarnings("all")
public class ItemSspBlockTextInputBindingImpl extends ItemSspBlockTextInputBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No id-only views, so every slot is found through binding expressions.
        sViewsWithIds = null;
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemSspBlockTextInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the label at 1 and the edit text at 2, matching the casts
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSspBlockTextInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sspBlockTextInputEdittext.setTag(null);
        this.sspBlockTextInputLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both masks 0x5 and 0x7, so the first pass sets the label and
                // wires the text listener.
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
        if (BR.blockWrapper == variableId) {
            setBlockWrapper((com.calretra.demo.content.sspact.BlockWrapper) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.calretra.demo.content.sspact.SspActBlockAdapter.SspBlockTextInputListner) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBlockWrapper(@Nullable com.calretra.demo.content.sspact.BlockWrapper BlockWrapper) {
        this.mBlockWrapper = BlockWrapper;
        synchronized(this) {
            // Bit 0x1 lies in masks 0x5 and 0x7, so a new wrapper refreshes the label text, its
            // color and the text listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.blockWrapper);
        super.requestRebind();
    }
    public void setListener(@Nullable com.calretra.demo.content.sspact.SspActBlockAdapter.SspBlockTextInputListner Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x2 is only in mask 0x7, so a listener change reruns setTextListener but leaves
            // the label text and color as they are.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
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
            // Taking and clearing under the lock lets a setter called mid-pass schedule a fresh
            // pass instead of having its bit wiped.
            mDirtyFlags = 0;
        }
        com.calretra.sdk.ssp.model.form.Data blockPageBuildingBlockData = null;
        boolean TextUtilsIsEmptyBlockAnswerToDisplay = false;
        boolean requiredAndAnswerEmpty = false;
        java.lang.String sspBlockTextInputLabelGetResourcesGetStringRIdSspBlockRequiredSuffix = null;
        java.lang.String blockAnswerToDisplay = null;
        com.calretra.demo.content.sspact.BlockWrapper blockWrapper = mBlockWrapper;
        com.calretra.demo.content.sspact.SspActBlockAdapter.SspBlockTextInputListner listener = mListener;
        boolean blockPageBuildingBlockRequired = false;

        com.calretra.sdk.ssp.model.PageBuildingBlock blockPageBuildingBlock = null;
        java.lang.String stringConcatenationSspBlockTextInputLabelGetResourcesGetStringRIdSspBlockRequiredSuffix = null;
        java.lang.String dataText = null;
        int colorFromResourceSspBlockTextInputLabelBlockPageBuildingBlockRequiredNonNullRColorSspBlockFieldRequiredRColorBlack = 0;

        if ((dirtyFlags & 0x7L) != 0) {
            // Mask 0x5 means a wrapper change or a full invalidation; a listener change alone
            // skips this block.
            if ((dirtyFlags & 0x5L) != 0) {

                if (blockWrapper != null) {
                    // read blockWrapper.getPageBuildingBlock()
                    blockPageBuildingBlock = blockWrapper.getPageBuildingBlock();
                }

                if(blockPageBuildingBlock != null) {
                    // read blockWrapper.getPageBuildingBlock().getData()
                    blockPageBuildingBlockData = blockPageBuildingBlock.getData();
                    // read blockWrapper.getPageBuildingBlock().isRequired()
                    blockPageBuildingBlockRequired = blockPageBuildingBlock.isRequired();
                }

                if((dirtyFlags & 0x5L) != 0) {
                    // 0x100 is set only for a required block, and the check below uses it to
                    // decide whether to read the answer at all.
                    if(blockPageBuildingBlockRequired) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                }


                if(blockPageBuildingBlockData != null) {
                    // read blockWrapper.getPageBuildingBlock().getData().getText()
                    dataText = blockPageBuildingBlockData.getText();
                }

                // read blockWrapper.getPageBuildingBlock().isRequired() ? @string/ssp_block_required_suffix : @string/empty_string
                sspBlockTextInputLabelGetResourcesGetStringRIdSspBlockRequiredSuffix = ((blockPageBuildingBlockRequired) ? (sspBlockTextInputLabel.getResources().getString(R.string.ssp_block_required_suffix)): sspBlockTextInputLabel.getResources().getString(R.string.empty_string));


                // text followed by the suffix, or null when there is no text
                stringConcatenationSspBlockTextInputLabelGetResourcesGetStringRIdSspBlockRequiredSuffix = dataText != null ? dataText.concat(sspBlockTextInputLabelGetResourcesGetStringRIdSspBlockRequiredSuffix) : null;
            }
        }

        // Example: a required block sets 0x100, so the answer is read. An optional block, or a
        // pass triggered only by the listener, leaves the empty flag false and never calls
        // getAnswerToDisplay.
        if ((dirtyFlags & 0x100L) != 0) {

                if (blockWrapper != null) {
                    // read blockWrapper.getAnswerToDisplay()
                    blockAnswerToDisplay = blockWrapper.getAnswerToDisplay();
                }

                    // read TextUtils.isEmpty(blockWrapper.getAnswerToDisplay())
                    TextUtilsIsEmptyBlockAnswerToDisplay = android.text.TextUtils.isEmpty(blockAnswerToDisplay);
        }

        if((dirtyFlags & 0x5L) != 0) {
                // a required block without an answer is highlighted
                requiredAndAnswerEmpty = blockPageBuildingBlockRequired ? TextUtilsIsEmptyBlockAnswerToDisplay : false;
                if((dirtyFlags & 0x5L) != 0) {
                    if(requiredAndAnswerEmpty) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                colorFromResourceSspBlockTextInputLabelBlockPageBuildingBlockRequiredNonNullRColorSspBlockFieldRequiredRColorBlack = getColorFromResource(sspBlockTextInputLabel, requiredAndAnswerEmpty ? R.color.ssp_block_field_required : R.color.black);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any bit and also receives the label view; wrapper and listener may each be
            // null.
            com.calretra.common.binding.SspBlockBindingsKtKt.setTextListener(this.sspBlockTextInputEdittext, blockWrapper, listener, this.sspBlockTextInputLabel);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sspBlockTextInputLabel, stringConcatenationSspBlockTextInputLabelGetResourcesGetStringRIdSspBlockRequiredSuffix);
            // The color follows the text update in the same pass, so text and highlight always
            // come from the same wrapper state.
            this.sspBlockTextInputLabel.setTextColor(colorFromResourceSspBlockTextInputLabelBlockPageBuildingBlockRequiredNonNullRColorSspBlockFieldRequiredRColorBlack);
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
