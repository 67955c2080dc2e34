/*
 * Fills the item_summary views from one item, using a bit set to track what needs rebinding.
 * setItem and invalidateAll set bits under the object's lock and request a rebind. executeBindings
 * later takes the bits, reads the item's getters, hides the asset button when its text is null and
 * writes all five views. The constructor maps the inflated views into slots, hands them to the
 * superclass and schedules a first full bind.
 */
package com.calretra.base.databinding;

import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.BR;

public class ItemSummaryBindingImpl extends ItemSummaryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Bit meanings: 0x1 means the item changed, 0x2 means a full refresh, and 0x4 and 0x8 are the
     * two outcomes of the asset-button null test. Starting at -1 marks every bit pending until the
     * constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemSummaryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six slots: index 0 is the root LinearLayout and 1 to 5 are the bound views.
        // Both lookup tables are null, so no view is located by id or include.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot-to-field mapping: 1 is the title, 2 custom options, 3 quantity, 4 the asset button
        // and 5 the price, passed in the superclass constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.itemProductQuantity.setTag(null);
        this.itemProductViewAsset.setTag(null);
        this.itemSummaryCustomOptions.setTag(null);
        this.itemSummaryPrice.setTag(null);
        this.itemSummaryTitle.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the views are filled even if setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, which drops a pending 0x1 bit. 0x2 alone still
                // passes the 0x3 test in executeBindings, so nothing is skipped.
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
        // Only the item variable is accepted. Any other id returns false without changing state,
        // and a value of the wrong type fails the cast with ClassCastException.
        if (BR.item == variableId) {
            setItem((com.calretra.demo.content.checkout.ProductSummaryItem.Loaded) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.calretra.demo.content.checkout.ProductSummaryItem.Loaded Item) {
        // The field is written before the dirty bit, so the rebind requested below reads the new
        // item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false: the binding was built with a local field count of 0, so no
        // observed field can trigger a rebind.
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setItem arriving mid-bind sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemAssetButtonTextNull = false;
        com.calretra.demo.content.checkout.ProductSummaryItem.Loaded item = mItem;
        Spannable itemCustomOptions = null;
        java.lang.String itemQuantity = null;
        java.lang.String itemTitle = null;
        java.lang.String itemAssetButtonText = null;
        int itemAssetButtonTextNullViewGONEViewVISIBLE = 0;
        java.lang.String itemPrice = null;

        // 0x3 covers both an item change and a full refresh.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item every local stays null, so all five views get null text and the
                // button becomes GONE.
                if (item != null) {
                    // read item.customOptions
                    itemCustomOptions = item.getCustomOptions();
                    // read item.quantity
                    itemQuantity = item.getQuantity();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.assetButtonText
                    itemAssetButtonText = item.getAssetButtonText();
                    // read item.price
                    itemPrice = item.getPrice();
                }


                // read item.assetButtonText == null
                itemAssetButtonTextNull = (itemAssetButtonText) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(itemAssetButtonTextNull) {
                        // Null button text records bit 0x8; any other value records 0x4.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read item.assetButtonText == null ? View.GONE : View.VISIBLE
                itemAssetButtonTextNullViewGONEViewVISIBLE = ((itemAssetButtonTextNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemProductQuantity, itemQuantity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemProductViewAsset, itemAssetButtonText);
            this.itemProductViewAsset.setVisibility(itemAssetButtonTextNullViewGONEViewVISIBLE);
            // The Spannable is passed as a CharSequence, so its spans reach the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemSummaryCustomOptions, itemCustomOptions);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemSummaryPrice, itemPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemSummaryTitle, itemTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): invalidate all
        flag 2 (0x4L): item.assetButtonText == null ? View.GONE : View.VISIBLE
        flag 3 (0x8L): item.assetButtonText == null ? View.GONE : View.VISIBLE
    flag mapping end*/
}
