/*
 * Binds the layout's single image view, its root, to the image block in a BlockWrapper.
 * setBlockWrapper marks dirty bit 0x1 and invalidateAll marks bit 0x2, and each then requests a
 * rebind. executeBindings copies and clears the flags under the lock on this instance, then walks
 * wrapper, page building block and data with null checks. It sets the data's text as the content
 * description and passes its url to SspBlockBindingsKtKt.setImageUrl.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.BR;
import com.calretra.common.binding.SspBlockBindingsKtKt;
import com.calretra.demo.content.sspact.BlockWrapper;
import com.calretra.sdk.ssp.model.PageBuildingBlock;
import com.calretra.sdk.ssp.model.form.Data;

public class ItemSspBlockImageBindingImpl extends ItemSspBlockImageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final AppCompatImageView mboundView0;
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces it with 2 before any
     * pass runs.
     */
    private long mDirtyFlags = -1L;

    public ItemSspBlockImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for one view with no includes and no extra ids, so bindings[0] is the root image
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemSspBlockImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (AppCompatImageView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2L;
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
        // Any other id changes nothing and returns false, which tells the caller the variable is
        // not part of this layout.
        if (BR.blockWrapper == variableId) {
            setBlockWrapper((BlockWrapper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBlockWrapper(@Nullable BlockWrapper BlockWrapper) {
        this.mBlockWrapper = BlockWrapper;
        synchronized(this) {
            // OR keeps a pending invalidate bit: 2 | 1 gives 3, which still causes one refresh.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.blockWrapper);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BlockWrapper blockWrapper = mBlockWrapper;
        String textValue = null;
        String urlValue = null;
        PageBuildingBlock blockWrapperPageBuildingBlock = null;
        Data blockWrapperPageBuildingBlockData = null;

        // Mask 0x3 covers both the wrapper bit and the invalidate bit; flags of 0 leave the view
        // untouched.
        if ((dirtyFlags & 0x3L) != 0) {



                if (blockWrapper != null) {
                    // read blockWrapper.pageBuildingBlock
                    blockWrapperPageBuildingBlock = blockWrapper.getPageBuildingBlock();
                }


                if (blockWrapperPageBuildingBlock != null) {
                    // read blockWrapper.pageBuildingBlock.data
                    blockWrapperPageBuildingBlockData = blockWrapperPageBuildingBlock.getData();
                }


                // If any link in the chain is null, text and url stay null, and those nulls are
                // still applied below.
                if (blockWrapperPageBuildingBlockData != null) {
                    // read blockWrapper.pageBuildingBlock.data.text
                    textValue = blockWrapperPageBuildingBlockData.getText();
                    // read blockWrapper.pageBuildingBlock.data.url
                    urlValue = blockWrapperPageBuildingBlockData.getUrl();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 4

            if (getBuildSdkInt() >= 4) {
                // Set only when getBuildSdkInt() is at least 4; the url is applied either way.
                this.mboundView0.setContentDescription(textValue);
            }
            SspBlockBindingsKtKt.setImageUrl(this.mboundView0, urlValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): blockWrapper
        flag 1 (0x2L): null
    flag mapping end*/
}
