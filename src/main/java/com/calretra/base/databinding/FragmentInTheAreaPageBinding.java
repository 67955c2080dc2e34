/*
 * Exposes the views of the fragment_in_the_area_page layout as public final fields and holds the
 * page's InTheAreaPageViewModel as its single bindable variable. Callers get an instance through
 * the inflate or bind factories, which resolve the layout and build the concrete subclass. They
 * then set a view model, and the subclass turns its changes into visibility and text updates on
 * these views. Overloads without a component argument delegate to the deprecated ones with
 * DataBindingUtil's default component.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calretra.base.R;
import com.calretra.demo.content.inthearea.page.InTheAreaPageViewModel;

public abstract class FragmentInTheAreaPageBinding extends ViewDataBinding {

    // views
    @NonNull
    public final AppCompatTextView alertPinButtonExplanation;
    @NonNull
    public final LinearLayoutCompat emptyLabel;
    @NonNull
    public final AppCompatTextView inTheAreaEmptyLabel3;
    @NonNull
    public final AppCompatTextView itemsCount;
    @NonNull
    public final Button noLocationAccessButton;
    @NonNull
    public final AppCompatTextView noLocationAccessMessage;
    @NonNull
    public final AppCompatTextView noLocationAccessTitle;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView requestBackgroundLocation;
    @NonNull
    public final SwipeRefreshLayout swipeToRefresh;
    // variables
    @Bindable
    protected InTheAreaPageViewModel mViewModel;

    /**
     * Views arrive in alphabetical field order, which is the order the subclass must follow when
     * it picks them out of its bindings array; several parameters share a type, so a swap would
     * still compile.
     */
    protected FragmentInTheAreaPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            @NonNull AppCompatTextView alertPinButtonExplanation, @NonNull LinearLayoutCompat emptyLabel,
            @NonNull AppCompatTextView inTheAreaEmptyLabel3, @NonNull AppCompatTextView itemsCount,
            @NonNull Button noLocationAccessButton, @NonNull AppCompatTextView noLocationAccessMessage,
            @NonNull AppCompatTextView noLocationAccessTitle, @NonNull RecyclerView recyclerView,
            @NonNull TextView requestBackgroundLocation, @NonNull SwipeRefreshLayout swipeToRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alertPinButtonExplanation = alertPinButtonExplanation;
        this.emptyLabel = emptyLabel;
        this.inTheAreaEmptyLabel3 = inTheAreaEmptyLabel3;
        this.itemsCount = itemsCount;
        this.noLocationAccessButton = noLocationAccessButton;
        this.noLocationAccessMessage = noLocationAccessMessage;
        this.noLocationAccessTitle = noLocationAccessTitle;
        this.recyclerView = recyclerView;
        this.requestBackgroundLocation = requestBackgroundLocation;
        this.swipeToRefresh = swipeToRefresh;
    }

    /**
     * The subclass stores the model, marks it dirty and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable InTheAreaPageViewModel viewModel);
    @Nullable
    public InTheAreaPageViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentInTheAreaPageBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentInTheAreaPageBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fragment_in_the_area_page into root, attaching only when attachToRoot
        // is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_in_the_area_page, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentInTheAreaPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentInTheAreaPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching; the caller must add the returned root
        // view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_in_the_area_page, null, false, component);
    }

    public static FragmentInTheAreaPageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentInTheAreaPageBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for an existing view tree of this layout and casts it to this type.
        return (FragmentInTheAreaPageBinding)bind(component, view, R.layout.fragment_in_the_area_page);
    }
}
