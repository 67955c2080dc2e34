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

/**
 * Binding for item_ssp_block_header_webview. Its one bindable variable, the block wrapper, is
 * shown as HTML in a WebView by the concrete subclass.
 */
public abstract class ItemSspBlockHeaderWebviewBinding extends ViewDataBinding {
    @Bindable
    protected BlockWrapper mBlockWrapper;

    protected ItemSspBlockHeaderWebviewBinding(Object _bindingComponent, View _root,
            int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Null is accepted. The value is stored and a rebind is scheduled, so content changes on the
     * next binding pass.
     */
    public abstract void setBlockWrapper(@Nullable BlockWrapper blockWrapper);

    @Nullable
    public BlockWrapper getBlockWrapper() {
        return mBlockWrapper;
    }

    @NonNull
    public static ItemSspBlockHeaderWebviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSspBlockHeaderWebviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the view is added to root. With false, a non-null root only
        // supplies layout params.
        return ViewDataBinding.<ItemSspBlockHeaderWebviewBinding>inflateInternal(inflater, R.layout.item_ssp_block_header_webview, root, attachToRoot, component);
    }

    @NonNull
    public static ItemSspBlockHeaderWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSspBlockHeaderWebviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflated with no parent, so the view is detached and has no parent layout params.
        return ViewDataBinding.<ItemSspBlockHeaderWebviewBinding>inflateInternal(inflater, R.layout.item_ssp_block_header_webview, null, false, component);
    }

    @NonNull
    public static ItemSspBlockHeaderWebviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSspBlockHeaderWebviewBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast holds only for a view inflated from item_ssp_block_header_webview.
        return (ItemSspBlockHeaderWebviewBinding)bind(component, view, R.layout.item_ssp_block_header_webview);
    }
}
