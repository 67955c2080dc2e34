/*
 * Declares the binding for the item_ssp_block_link layout, which exposes one ComposeView and no
 * bindable variables. The static inflate and bind overloads all resolve through ViewDataBinding
 * with R.layout.item_ssp_block_link. The ComposeView reference is fixed once, in the constructor.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public abstract class ItemSspBlockLinkBinding extends ViewDataBinding {
    /**
     * Host view for the link block's Compose content, reached by whoever holds this binding.
     * Because the field is final, it is the same view for the binding's whole lifetime.
     */
    @NonNull
    public final ComposeView composeView;

    protected ItemSspBlockLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ComposeView composeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.composeView = composeView;
    }

    @NonNull
    public static ItemSspBlockLinkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSspBlockLinkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemSspBlockLinkBinding>inflateInternal(inflater, R.layout.item_ssp_block_link, root, attachToRoot, component);
    }

    @NonNull
    public static ItemSspBlockLinkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSspBlockLinkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates without a parent, so the result is not attached to any view hierarchy.
        return ViewDataBinding.<ItemSspBlockLinkBinding>inflateInternal(inflater, R.layout.item_ssp_block_link, null, false, component);
    }

    @NonNull
    public static ItemSspBlockLinkBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSspBlockLinkBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemSspBlockLinkBinding)bind(component, view, R.layout.item_ssp_block_link);
    }
}
