/*
 * Loads a video block's URL into the root WebView. setBlockWrapper sets bit 0x1 and requests a
 * rebind, and invalidateAll sets 0x2. executeBindings takes and clears the flags under the lock,
 * walks wrapper, page building block, data and URL with a null check at each step, and passes the
 * result to setVideoUrl. A null anywhere in that chain yields a null URL.
 */
package com.calretra.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.BR;

@SuppressWarnings("all")
public class ItemSspBlockVideoBindingImpl extends ItemSspBlockVideoBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.webkit.WebView mboundView0;

    public ItemSspBlockVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, the root WebView at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemSspBlockVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.webkit.WebView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls under mask 0x3, so the first pass calls setVideoUrl even before any
                // wrapper is set, passing null.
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
        if (BR.blockWrapper == variableId) {
            setBlockWrapper((com.calretra.demo.content.sspact.BlockWrapper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBlockWrapper(@Nullable com.calretra.demo.content.sspact.BlockWrapper BlockWrapper) {
        this.mBlockWrapper = BlockWrapper;
        synchronized(this) {
            // Any wrapper change, including to null, reaches setVideoUrl on the next pass.
            mDirtyFlags |= 0x1L;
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
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setter that runs during this pass schedules its own
            // pass instead of losing its bit.
            mDirtyFlags = 0;
        }
        java.lang.String dataUrl = null;
        com.calretra.demo.content.sspact.BlockWrapper blockWrapper = mBlockWrapper;
        com.calretra.sdk.ssp.model.PageBuildingBlock blockPageBuildingBlock = null;
        com.calretra.sdk.ssp.model.form.Data blockPageBuildingBlockData = null;

        // Both bits share mask 0x3, so a wrapper change and a full invalidation take the same
        // path.
        if ((dirtyFlags & 0x3L) != 0) {



                if (blockWrapper != null) {
                    // read blockWrapper.getPageBuildingBlock()
                    blockPageBuildingBlock = blockWrapper.getPageBuildingBlock();
                }


                if(blockPageBuildingBlock != null) {
                    // read blockWrapper.getPageBuildingBlock().getData()
                    blockPageBuildingBlockData = blockPageBuildingBlock.getData();
                }


                if(blockPageBuildingBlockData != null) {
                    // read blockWrapper.getPageBuildingBlock().getData().getUrl()
                    dataUrl = blockPageBuildingBlockData.getUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Called on every pass that has a dirty bit, even when the URL equals the previous
            // one.
            com.calretra.common.binding.SspBlockBindingsKtKt.setVideoUrl(this.mboundView0, dataUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): blockWrapper
        flag 1 (0x2L): invalidateAll()
    flag mapping end*/
}
