/*
 * Declares the binding type for the item_ssp_block_image layout. It holds one bindable
 * BlockWrapper and offers static factories that either inflate that layout or wrap an already
 * inflated view. Each factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.item_ssp_block_image. The variable is written only through setBlockWrapper, which is
 * abstract here and implemented by ItemSspBlockImageBindingImpl.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;
import com.calretra.demo.content.sspact.BlockWrapper;

public abstract class ItemSspBlockImageBinding extends ViewDataBinding {
    /**
     * Block whose image is shown. It is read by getBlockWrapper and by the subclass when it
     * refreshes the view, and stays null until a setter call supplies one.
     */
    @Bindable
    protected BlockWrapper mBlockWrapper;

    protected ItemSspBlockImageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setBlockWrapper(@Nullable BlockWrapper blockWrapper);

    @Nullable
    public BlockWrapper getBlockWrapper() {
        return mBlockWrapper;
    }

    @NonNull
    public static ItemSspBlockImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so callers without one share the component held by
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSspBlockImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemSspBlockImageBinding>inflateInternal(inflater, R.layout.item_ssp_block_image, root, attachToRoot, component);
    }

    @NonNull
    public static ItemSspBlockImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSspBlockImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ItemSspBlockImageBinding>inflateInternal(inflater, R.layout.item_ssp_block_image, null, false, component);
    }

    @NonNull
    public static ItemSspBlockImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSspBlockImageBinding bind(@NonNull View view, @Nullable Object component) {
        // Passes this layout id so the returned binding matches this type, which is what the cast
        // relies on.
        return (ItemSspBlockImageBinding)bind(component, view, R.layout.item_ssp_block_image);
    }
}
