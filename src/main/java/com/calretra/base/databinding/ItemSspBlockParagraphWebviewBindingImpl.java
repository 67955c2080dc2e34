/*
 * Binds the layout's single WebView, its root, to the page building block in a BlockWrapper and
 * passes that block to SspBlockBindingsKtKt.setCustomHtml. Setting the wrapper sets dirty bit 0x1
 * and invalidateAll sets bit 0x2, and both request a rebind. executeBindings copies and resets the
 * flags under the lock on this instance. A concurrent set is therefore either seen in the current
 * pass or left for the next one.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.BR;
import com.calretra.common.binding.SspBlockBindingsKtKt;
import com.calretra.demo.content.sspact.BlockWrapper;
import com.calretra.sdk.ssp.model.PageBuildingBlock;

public class ItemSspBlockParagraphWebviewBindingImpl extends ItemSspBlockParagraphWebviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final WebView mboundView0;
    /**
     * invalidateAll in the constructor replaces this with 2 before any binding pass.
     */
    private long mDirtyFlags = -1L;

    public ItemSspBlockParagraphWebviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemSspBlockParagraphWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        // The one mapped view is the root itself, which must be a WebView for this cast to
        // succeed.
        this.mboundView0 = (WebView) bindings[0];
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
            // OR keeps a pending invalidate bit: 2 | 1 gives 3, which is still a single refresh.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.blockWrapper);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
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
        PageBuildingBlock blockWrapperPageBuildingBlock = null;

        // Nothing is read or applied when the flags are 0, so a rebind with no pending change
        // leaves the page as it is.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null wrapper means setCustomHtml receives a null block.
                if (blockWrapper != null) {
                    // read blockWrapper.pageBuildingBlock
                    blockWrapperPageBuildingBlock = blockWrapper.getPageBuildingBlock();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            SspBlockBindingsKtKt.setCustomHtml(this.mboundView0, blockWrapperPageBuildingBlock);
        }
    }
    /* flag mapping
        flag 0 (0x1L): blockWrapper
        flag 1 (0x2L): null
    flag mapping end*/
}
