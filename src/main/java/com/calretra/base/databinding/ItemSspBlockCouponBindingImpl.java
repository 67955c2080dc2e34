/*
 * Walks the coupon block wrapper's page building block down to its data, then puts the block text
 * into a text view and the data's URL into the QR code image. The data text becomes that image's
 * content description. setBlockWrapper and invalidateAll set bits in mDirtyFlags under the object
 * lock and request a rebind. executeBindings takes a snapshot of the mask, clears it, and rewrites
 * the views when bit 0x1 or 0x2 is set.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.BR;

public class ItemSspBlockCouponBindingImpl extends ItemSspBlockCouponBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The abstract binding exposes no field for this text view; only executeBindings writes to it.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;

    public ItemSspBlockCouponBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSspBlockCouponBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.sspBlockCouponQrCode.setTag(null);
        setRootTag(root);
        // Sets the mask to 0x2 and schedules the first pass, so the views are written once even
        // when no wrapper has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any other id returns false, which tells the caller that the variable is not part of this
        // layout.
        if (BR.blockWrapper == variableId) {
            setBlockWrapper((com.calretra.demo.content.sspact.BlockWrapper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBlockWrapper(@Nullable com.calretra.demo.content.sspact.BlockWrapper BlockWrapper) {
        this.mBlockWrapper = BlockWrapper;
        synchronized(this) {
            // Ors in 0x1, so a pending invalidateAll bit is kept.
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
        // The snapshot and clear happen under the lock, so a setter that runs after this point
        // leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.calretra.demo.content.sspact.BlockWrapper blockWrapper = mBlockWrapper;
        java.lang.String paramDataText = null;
        com.calretra.sdk.ssp.model.form.Data paramData = null;
        com.calretra.sdk.ssp.model.PageBuildingBlock blockWrapperPageBuildingBlock = null;
        java.lang.String paramDataUrl = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // Each step reads the next object only if the previous one is non-null; a null
                // wrapper, block or data leaves every later value null.
                if (blockWrapper != null) {
                    // read blockWrapper.pageBuildingBlock
                    blockWrapperPageBuildingBlock = blockWrapper.getPageBuildingBlock();
                }


                // Example: a wrapper whose block has null data gives a non-null block but null
                // text and url, so setBlockText still gets the block while setImageUrl gets null.
                if (blockWrapperPageBuildingBlock != null) {
                    // read blockWrapper.pageBuildingBlock.data
                    paramData = blockWrapperPageBuildingBlock.getData();
                }

                if (paramData != null) {
                    // read blockWrapper.pageBuildingBlock.data.text
                    paramDataText = paramData.getText();
                    // read blockWrapper.pageBuildingBlock.data.url
                    paramDataUrl = paramData.getUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Receives the whole page building block, which may be null, rather than a single
            // string.
            com.calretra.common.binding.SspBlockBindingsKtKt.setBlockText(this.mboundView2, blockWrapperPageBuildingBlock);
            com.calretra.common.binding.SspBlockBindingsKtKt.setImageUrl(this.sspBlockCouponQrCode, paramDataUrl);
            // The content description is set only when the running API level is 4 or higher.
            if (getBuildSdkInt() >= 4) {
                this.sspBlockCouponQrCode.setContentDescription(paramDataText);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
