/*
 * Binds a select-style form block to its row views. The label shows the block's text with a
 * required suffix, the button shows the chosen answer or a prompt string, the option container is
 * filled through setSelectItems, and the button toggles the expandable layout. Setters record
 * which variable changed in mDirtyFlags and ask for a rebind. executeBindings later takes and
 * clears those flags under the lock and recomputes only the view values whose inputs changed. Bit
 * 0x1 marks the listener, 0x2 the block wrapper and 0x4 a full invalidation, so the constructor's
 * invalidateAll makes the first pass set every view and attach the click listener.
 */
package com.calretra.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.BR;
import com.calretra.base.R;

@SuppressWarnings("all")
public class ItemSspBlockSelectBindingImpl extends ItemSspBlockSelectBinding implements com.calretra.base.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The expandable layout has an id but no binding expression, so it is registered here at
        // slot 4; the constructor reads it back from bindings[4].
        sViewsWithIds.put(R.id.ssp_block_select_layout, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Container that setSelectItems fills with the option views for the current wrapper.
     */
    private final android.widget.LinearLayout mboundView3;
    // listeners
    private final android.view.View.OnClickListener mCallback4;

    public ItemSspBlockSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the number of view slots: indexes 0 to 3 for the views carrying binding
        // expressions, plus 4 for the id-only expandable layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemSspBlockSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.sspBlockSelectButton.setTag(null);
        this.sspBlockSelectLabel.setTag(null);
        // Ties the root view to this binding so a later bind call on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback4 = new com.calretra.base.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment of 0x4: it falls inside masks 0x7 and 0x6 and matches 0x4, so
                // the next pass refreshes texts, color and options and attaches the click
                // listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for ids this layout does not declare, so callers can tell the variable was
        // not applied.
        if (BR.listener == variableId) {
            setListener((com.calretra.demo.content.sspact.SspActBlockAdapter.SspBlockSelectClickListener) variable);
        }
        else if (BR.blockWrapper == variableId) {
            setBlockWrapper((com.calretra.demo.content.sspact.BlockWrapper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable com.calretra.demo.content.sspact.SspActBlockAdapter.SspBlockSelectClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // The listener only feeds setSelectItems, which is under mask 0x7. Because 0x1 & 0x6
            // is zero, setting the listener alone leaves label and button text untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    public void setBlockWrapper(@Nullable com.calretra.demo.content.sspact.BlockWrapper BlockWrapper) {
        this.mBlockWrapper = BlockWrapper;
        synchronized(this) {
            // 0x2 lies in both masks 0x6 and 0x7, so a new wrapper refreshes the texts, the color
            // and the options.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.blockWrapper);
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
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String blockWrapperAnswerToDisplay = null;
        com.calretra.demo.content.sspact.SspActBlockAdapter.SspBlockSelectClickListener listener = mListener;
        com.calretra.demo.content.sspact.BlockWrapper blockWrapper = mBlockWrapper;
        boolean blockPageBuildingBlockRequired = false;
        java.lang.String sspBlockSelectButtonText = null;
        com.calretra.sdk.ssp.model.PageBuildingBlock blockPageBuildingBlock = null;
        java.lang.String sspBlockSelectLabelGetResourcesGetStringRIdSspBlockRequiredSuffix = null;
        boolean blockWrapperAnswerToDisplayJavaLangObjectNull = false;
        boolean requiredAndAnswerNull = false;
        java.lang.String dataText = null;
        int colorFromResourceSspBlockSelectLabelBlockNonNullJavaLangStringBlockAnswerToDisplayIsEmptyRColorSspBlockFieldRequiredRColorBlack = 0;
        com.calretra.sdk.ssp.model.form.Data blockPageBuildingBlockData = null;
        java.lang.String stringConcatenationSspBlockSelectLabelGetResourcesGetStringRIdSspBlockRequiredSuffix = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {

                // With a null wrapper both values stay null, so the button falls back to the
                // prompt string and the label text becomes null.
                if (blockWrapper != null) {
                    // read blockWrapper.getAnswerToDisplay()
                    blockWrapperAnswerToDisplay = blockWrapper.getAnswerToDisplay();
                    // read blockWrapper.getPageBuildingBlock()
                    blockPageBuildingBlock = blockWrapper.getPageBuildingBlock();
                }


                // read (blockWrapper.getAnswerToDisplay()) == (null)
                blockWrapperAnswerToDisplayJavaLangObjectNull = (blockWrapperAnswerToDisplay) == (null);
                if((dirtyFlags & 0x6L) != 0) {
                    if(blockWrapperAnswerToDisplayJavaLangObjectNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                // isRequired keeps its false default when the block is null, so a missing block is
                // treated as optional.
                if(blockPageBuildingBlock != null) {
                    // read blockWrapper.getPageBuildingBlock().getData()
                    blockPageBuildingBlockData = blockPageBuildingBlock.getData();
                    // read blockWrapper.getPageBuildingBlock().isRequired()
                    blockPageBuildingBlockRequired = blockPageBuildingBlock.isRequired();
                }

                if((dirtyFlags & 0x6L) != 0) {
                    if(blockPageBuildingBlockRequired) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                    }
                }


                if(blockPageBuildingBlockData != null) {
                    // read blockWrapper.getPageBuildingBlock().getData().getText()
                    dataText = blockPageBuildingBlockData.getText();
                }

                // read blockWrapper.getPageBuildingBlock().isRequired() ? @string/ssp_block_required_suffix : @string/empty_string
                sspBlockSelectLabelGetResourcesGetStringRIdSspBlockRequiredSuffix = ((blockPageBuildingBlockRequired) ? (sspBlockSelectLabel.getResources().getString(R.string.ssp_block_required_suffix)): sspBlockSelectLabel.getResources().getString(R.string.empty_string));


                // text followed by the suffix, or null when there is no text
                stringConcatenationSspBlockSelectLabelGetResourcesGetStringRIdSspBlockRequiredSuffix = dataText != null ? dataText.concat(sspBlockSelectLabelGetResourcesGetStringRIdSspBlockRequiredSuffix) : null;
            }
        }

        // Example: a required block with a null answer gives the prompt string on the button and
        // true for requiredAndAnswerNull, so the label takes ssp_block_field_required. Once the
        // answer becomes "Red", the button shows "Red" and the label turns black.
        if((dirtyFlags & 0x6L) != 0) {

                // read blockWrapper.getAnswerToDisplay() == null ? @string/ssp_block_select : blockWrapper.getAnswerToDisplay()
                sspBlockSelectButtonText = blockWrapperAnswerToDisplayJavaLangObjectNull ? sspBlockSelectButton.getResources().getString(R.string.ssp_block_select) : blockWrapperAnswerToDisplay;

                // a required block without an answer is highlighted
                requiredAndAnswerNull = blockPageBuildingBlockRequired ? blockWrapperAnswerToDisplayJavaLangObjectNull : false;
                if((dirtyFlags & 0x6L) != 0) {
                    if(requiredAndAnswerNull) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                // The color id is resolved through the label view's resources, so the theme of
                // that view's context applies.
                colorFromResourceSspBlockSelectLabelBlockNonNullJavaLangStringBlockAnswerToDisplayIsEmptyRColorSspBlockFieldRequiredRColorBlack = getColorFromResource(sspBlockSelectLabel, requiredAndAnswerNull ? R.color.ssp_block_field_required : R.color.black);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any of the three bits, so a listener change alone rebuilds the options with
            // the new listener; wrapper and listener may each be null here.
            com.calretra.common.binding.SspBlockBindingsKtKt.setSelectItems(this.mboundView3, blockWrapper, listener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sspBlockSelectButton, sspBlockSelectButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sspBlockSelectLabel, stringConcatenationSspBlockSelectLabelGetResourcesGetStringRIdSspBlockRequiredSuffix);
            this.sspBlockSelectLabel.setTextColor(colorFromResourceSspBlockSelectLabelBlockNonNullJavaLangStringBlockAnswerToDisplayIsEmptyRColorSspBlockFieldRequiredRColorBlack);
        }
        // Only a full invalidation sets 0x4, so the click listener is attached once rather than on
        // every wrapper or listener change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.sspBlockSelectButton.setOnClickListener(mCallback4);
        }
    }

    /**
     * Toggles the expandable option layout between expanded and collapsed; neither the source id
     * nor the clicked view is consulted.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // expands or collapses the option list
        if (this.sspBlockSelectLayout != null) {
            this.sspBlockSelectLayout.toggle();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): blockWrapper
        flag 2 (0x4L): invalidateAll()
    flag mapping end*/
}
