/*
 * Declares the binding for the item_ssp_block_select layout. It keeps final references to a button
 * text view, a label text view and an ExpandableLayout. It also holds two bindable variables: the
 * BlockWrapper and an SspActBlockAdapter.SspBlockSelectClickListener. Both setters are abstract,
 * so a concrete subclass decides how the values reach the views, while the getters return the
 * stored fields. The static inflate and bind overloads resolve through ViewDataBinding with
 * R.layout.item_ssp_block_select. Those without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;
import com.calretra.demo.content.sspact.BlockWrapper;
import com.calretra.demo.content.sspact.SspActBlockAdapter;

import net.cachapa.expandablelayout.ExpandableLayout;

public abstract class ItemSspBlockSelectBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView sspBlockSelectButton;
    @NonNull
    public final AppCompatTextView sspBlockSelectLabel;
    /**
     * The layout's expandable container, exposed as a field so code holding the binding can reach
     * it directly.
     */
    @NonNull
    public final ExpandableLayout sspBlockSelectLayout;
    @Bindable
    protected BlockWrapper mBlockWrapper;
    /**
     * Click handler for the select block; it is null until setListener runs, and getListener
     * returns it as stored.
     */
    @Bindable
    protected SspActBlockAdapter.SspBlockSelectClickListener mListener;

    /**
     * The three view references are assigned once here and never change for the binding's
     * lifetime.
     */
    protected ItemSspBlockSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView sspBlockSelectButton, AppCompatTextView sspBlockSelectLabel,
            ExpandableLayout sspBlockSelectLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sspBlockSelectButton = sspBlockSelectButton;
        this.sspBlockSelectLabel = sspBlockSelectLabel;
        this.sspBlockSelectLayout = sspBlockSelectLayout;
    }

    public abstract void setBlockWrapper(@Nullable BlockWrapper blockWrapper);

    @Nullable
    public BlockWrapper getBlockWrapper() {
        return mBlockWrapper;
    }

    public abstract void setListener(@Nullable SspActBlockAdapter.SspBlockSelectClickListener listener);

    @Nullable
    public SspActBlockAdapter.SspBlockSelectClickListener getListener() {
        return mListener;
    }

    @NonNull
    public static ItemSspBlockSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSspBlockSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passes the layout id along so the created binding matches this type.
        return ViewDataBinding.<ItemSspBlockSelectBinding>inflateInternal(inflater, R.layout.item_ssp_block_select, root, attachToRoot, component);
    }

    @NonNull
    public static ItemSspBlockSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSspBlockSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ItemSspBlockSelectBinding>inflateInternal(inflater, R.layout.item_ssp_block_select, null, false, component);
    }

    @NonNull
    public static ItemSspBlockSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSspBlockSelectBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the base bind producing a binding for this layout id, so the view
        // must be an inflated item_ssp_block_select.
        return (ItemSspBlockSelectBinding)bind(component, view, R.layout.item_ssp_block_select);
    }
}
