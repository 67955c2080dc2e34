/*
 * Concrete binding for form_checkout that wires two included layouts: product_checkout, held
 * privately as mboundView0, and the merchant options section exposed by the parent. It forwards
 * lifecycle owner, invalidation, pending checks and execution to both children. The merchant
 * section is observed as local field 0, and an _all change there sets dirty bit 0x1. Only when bit
 * 0x2 is set, which invalidateAll does, does executeBindings turn the section's title and update
 * button flags off; every pass then runs both child bindings.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.BR;
import com.calretra.base.R;

public class FormCheckoutBindingImpl extends FormCheckoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // 8 slots: 0 is the root, 1 and 2 are the included bindings, 3 to 7 are the plain ids below.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    // Both includes sit inside the view in slot 0; names, slots and layout ids are matched by
    // position, so product_checkout goes to slot 1 and the merchant section to slot 2.
    sIncludes.setIncludes(0, 
        new String[] {"product_checkout", "include_personal_details_merchant_options_section"},
        new int[] {1, 2},
        new int[] {com.calretra.base.R.layout.product_checkout, com.calretra.base.R.layout.include_personal_details_merchant_options_section});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.product_payments_recycler, 3);
    sViewsWithIds.put(R.id.product_details_receipt_strip, 4);
    sViewsWithIds.put(R.id.product_details_receipt_strip_margin, 5);
    sViewsWithIds.put(R.id.form_checkout_horizontal_bar, 6);
    sViewsWithIds.put(R.id.product_terms_conditions, 7);
  }
  @NonNull
  private final com.calretra.base.databinding.ProductCheckoutBinding mboundView0;

  public FormCheckoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FormCheckoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field is observed: the merchant options binding, at index 0.
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[0]
        , (android.view.View) bindings[6]
        , (com.calretra.base.databinding.IncludePersonalDetailsMerchantOptionsSectionBinding) bindings[2]
        , (android.widget.ImageView) bindings[4]
        , (android.view.View) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.widget.TextView) bindings[7]
        );
    // Clears the root's layout tag before setRootTag stores this binding on the root.
    this.formCheckout.setTag(null);
    this.mboundView0 = (com.calretra.base.databinding.ProductCheckoutBinding) bindings[1];
    // Registering the children as contained bindings routes their rebind requests through this
    // binding.
    setContainedBinding(this.mboundView0);
    setContainedBinding(this.merchantOptionsSection);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // Children are invalidated too, so one rebind refreshes the whole tree and hasPendingBindings
    // sees them dirty.
    mboundView0.invalidateAll();
    merchantOptionsSection.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending if this binding or either child has unexecuted changes.
    if (mboundView0.hasPendingBindings()) {
        return true;
    }
    if (merchantOptionsSection.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Children get the same owner so any lifecycle-aware values they observe follow this screen's
    // lifecycle.
    mboundView0.setLifecycleOwner(lifecycleOwner);
    merchantOptionsSection.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Index 0 is the only observed field; any other index is ignored.
        return onChangeMerchantOptionsSection((com.calretra.base.databinding.IncludePersonalDetailsMerchantOptionsSectionBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMerchantOptionsSection(com.calretra.base.databinding.IncludePersonalDetailsMerchantOptionsSectionBinding MerchantOptionsSection, int fieldId) {
    // Only a whole-object change (BR._all) marks this binding dirty; a single property change on
    // the section is left to the section itself.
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
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are read and cleared under the lock, so changes arriving during execution are kept
      // for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Bit 0x2 comes only from invalidateAll, so the two setters run on the first bind or after a
    // full invalidation, not when only the section changed (0x1).
    if ((dirtyFlags & 0x2L) != 0) {
        this.merchantOptionsSection.setShowSectionTitle(false);
        this.merchantOptionsSection.setShowUpdateBtn(false);
    }
    // Children run after the setters, so the section applies the false values in this same pass.
    executeBindingsOn(mboundView0);
    executeBindingsOn(merchantOptionsSection);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): MerchantOptionsSection
      flag 1 (0x2L): null
    flag mapping end*/
}
