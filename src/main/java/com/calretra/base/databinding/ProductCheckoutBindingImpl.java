/*
 * Binds the checkout layout by mapping nineteen views into array slots and passing them to the
 * superclass in its parameter order. It has no variables, so the one dirty bit set by
 * invalidateAll is simply cleared by executeBindings. Rebinding changes no view, and
 * hasPendingBindings turns false after the first pass.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public class ProductCheckoutBindingImpl extends ProductCheckoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots 1 to 18 are resolved by id in layout order; slot 0, the root LinearLayout, comes from
    // its binding tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.product_checkout_title, 1);
    sViewsWithIds.put(R.id.product_checkout_subtotal_container, 2);
    sViewsWithIds.put(R.id.product_checkout_subtotal, 3);
    sViewsWithIds.put(R.id.product_checkout_subtotal_amount, 4);
    sViewsWithIds.put(R.id.product_checkout_tax_container, 5);
    sViewsWithIds.put(R.id.product_checkout_tax, 6);
    sViewsWithIds.put(R.id.product_checkout_tax_amount, 7);
    sViewsWithIds.put(R.id.product_checkout_shipping_container, 8);
    sViewsWithIds.put(R.id.product_shipping_subtotal, 9);
    sViewsWithIds.put(R.id.product_checkout_shipping_amount, 10);
    sViewsWithIds.put(R.id.product_checkout_option_variant_container, 11);
    sViewsWithIds.put(R.id.product_checkout_option_variant, 12);
    sViewsWithIds.put(R.id.product_checkout_option_variant_amount, 13);
    sViewsWithIds.put(R.id.product_checkout_discount_container, 14);
    sViewsWithIds.put(R.id.product_discount_subtotal, 15);
    sViewsWithIds.put(R.id.product_checkout_discount_amount, 16);
    sViewsWithIds.put(R.id.product_shipping_total, 17);
    sViewsWithIds.put(R.id.product_checkout_total_amount, 18);
  }

  public ProductCheckoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 19 slots, indexes 0 to 18. The count must exceed the highest index used in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private ProductCheckoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are reordered to the superclass's alphabetical parameters. For example, slot 16 is the
    // second argument (productCheckoutDiscountAmount) and slot 18 the sixteenth
    // (productCheckoutTotalAmount).
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[16]
        , (android.widget.RelativeLayout) bindings[14]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.RelativeLayout) bindings[11]
        , (android.widget.TextView) bindings[10]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[17]
        );
    // Only the root carried a lookup tag, so it is the only tag cleared.
    this.productCheckout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the sole flag, meaning a full refresh with nothing to update.
        mDirtyFlags = 0x1L;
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
      // Returns true for any variable id, and the passed value is not stored anywhere.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the mask is the whole pass.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
