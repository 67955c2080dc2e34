/*
 * Concrete binding for fragment_product: in one pass over the inflated tree it places each view in
 * a numbered slot, hands the slots to the parent constructor and wires three included layouts as
 * child bindings. The layout has no variables, so a binding pass only clears the dirty flags and
 * runs the children. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each
 * act on the same three children. mDirtyFlags, read and written under synchronized(this), records
 * whether a pass is pending.
 */
package com.calretra.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.BR;
import com.calretra.base.R;

public class FragmentProductBindingImpl extends FragmentProductBinding {

    /**
     * Built once per class: 21 is the total number of slots, the same count passed to mapBindings.
     * Each setIncludes call names the slot whose ViewGroup hosts an include and the slot its
     * binding lands in; for example slot 1, the LinearLayout, hosts buy_layout, whose binding is
     * stored at bindings[6].
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(1, 
            new String[] {"buy_layout"},
            new int[] {6},
            new int[] {R.layout.buy_layout});
        // Slot 2, the quantity RelativeLayout, hosts btn_quantity; its binding goes to bindings[4]
        // and becomes mboundView2.
        sIncludes.setIncludes(2, 
            new String[] {"btn_quantity"},
            new int[] {4},
            new int[] {R.layout.btn_quantity});
        // Slot 3, the checkout LinearLayout, hosts form_checkout; bindings[5] becomes the
        // formCheckout field.
        sIncludes.setIncludes(3, 
            new String[] {"form_checkout"},
            new int[] {5},
            new int[] {R.layout.form_checkout});
        // Maps view ids to slots 7 to 20 so mapBindings can place views that carry ids but no
        // binding expressions. Slots 0 to 3 are found through their tags, and slots 4 to 6 hold
        // the include bindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.product_scroll_view, 7);
        sViewsWithIds.put(R.id.product_view_pager, 8);
        sViewsWithIds.put(R.id.product_pager_indicator, 9);
        sViewsWithIds.put(R.id.topup_curve, 10);
        sViewsWithIds.put(R.id.product_title, 11);
        sViewsWithIds.put(R.id.product_subtitle, 12);
        sViewsWithIds.put(R.id.product_price, 13);
        sViewsWithIds.put(R.id.product_original_price, 14);
        sViewsWithIds.put(R.id.product_additional_attribute_button, 15);
        sViewsWithIds.put(R.id.product_description, 16);
        sViewsWithIds.put(R.id.product_read_more, 17);
        sViewsWithIds.put(R.id.product_content_separator, 18);
        sViewsWithIds.put(R.id.product_options_recycler, 19);
        sViewsWithIds.put(R.id.fragment_dialog_frame, 20);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Kept private with no public field; only its tag is touched here.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Binding of the buy_layout include, taken from slot 6.
     */
    @NonNull
    private final com.calretra.base.databinding.BuyLayoutBinding mboundView11;
    @NonNull
    private final com.calretra.base.databinding.BtnQuantityBinding mboundView2;

    /**
     * mapBindings walks the tree from root once and returns a 21-entry array, filling slots from
     * view tags, the id table and the include table.
     */
    public FragmentProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count: formCheckout is the only observed field and is handled as
        // local field id 0 in onFieldChange. Each cast must match the view type placed in that
        // slot, or construction throws ClassCastException.
        super(bindingComponent, root, 1
            , (com.calretra.base.databinding.FormCheckoutBinding) bindings[5]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[18]
            , (at.blogc.android.views.ExpandableTextView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.TextView) bindings[14]
            , (me.relex.circleindicator.CircleIndicator) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[17]
            , (com.calretra.demo.views.CustomScrollView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (androidx.viewpager.widget.ViewPager) bindings[8]
            , (com.calretra.demo.views.TopCurvedRelativeLayout) bindings[10]
            );
        // With this registration the child sends its rebind requests through this binding instead
        // of scheduling them on its own.
        setContainedBinding(this.formCheckout);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the marker tag that mapBindings used to locate this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.calretra.base.databinding.BuyLayoutBinding) bindings[6];
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (com.calretra.base.databinding.BtnQuantityBinding) bindings[4];
        setContainedBinding(this.mboundView2);
        this.productCheckoutContainer.setTag(null);
        this.productQuantityContainer.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding on that root returns
        // this instance.
        setRootTag(root);
        // Marks this binding dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 alone, so hasPendingBindings reports true until executeBindings
                // resets the flags to 0.
                mDirtyFlags = 0x2L;
        }
        mboundView2.invalidateAll();
        formCheckout.invalidateAll();
        mboundView11.invalidateAll();
        // Schedules executeBindings for a later frame rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Any pending child also counts, so the answer can be true while this binding's own flags
        // are 0.
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        if (formCheckout.hasPendingBindings()) {
            return true;
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true for any id and value and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Children get the same owner, so they follow one lifecycle with the parent.
        mboundView2.setLifecycleOwner(lifecycleOwner);
        formCheckout.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, formCheckout, is handled; any other id returns false and marks
        // nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeFormCheckout((com.calretra.base.databinding.FormCheckoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFormCheckout(com.calretra.base.databinding.FormCheckoutBinding FormCheckout, int fieldId) {
        // Only a whole-object change (BR._all) sets flag 0 and returns true; a change to a single
        // property leaves the flags as they are and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children run, so a change during those child passes
            // sets a flag again and leads to another pass.
            mDirtyFlags = 0;
        }
        // Runs each child's pending bindings now instead of on a frame of its own.
        executeBindingsOn(mboundView2);
        executeBindingsOn(formCheckout);
        executeBindingsOn(mboundView11);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): formCheckout
        flag 1 (0x2L): null
    flag mapping end*/
}
