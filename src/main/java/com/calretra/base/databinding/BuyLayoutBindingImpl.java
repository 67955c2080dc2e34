/*
 * Concrete binding for buy_layout that has no bound variables, so a binding pass does nothing
 * except clear its dirty flag. The constructor calls mapBindings, which collects the views into an
 * array whose slots come from sViewsWithIds, with the root in slot 0. The views go to the parent
 * constructor, and then invalidateAll schedules the first rebind.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public class BuyLayoutBindingImpl extends BuyLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so numbering
   * starts at 1.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.add_to_basket, 1);
    sViewsWithIds.put(R.id.add_to_basket_icon, 2);
    sViewsWithIds.put(R.id.buy_button, 3);
    sViewsWithIds.put(R.id.slider, 4);
    sViewsWithIds.put(R.id.slide_to_pay_desc, 5);
    sViewsWithIds.put(R.id.slide_to_buy_head, 6);
  }

  /**
   * Every bit starts set so the binding counts as pending until invalidateAll narrows the flags to
   * 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public BuyLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count of 7 covers the six mapped ids plus the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private BuyLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.Button) bindings[3]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.RelativeLayout) bindings[4]
        );
    // Clears the root's tag before setRootTag tags it for this binding.
    this.buyView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Every access to mDirtyFlags takes this lock, so a change made on one thread is seen by the
    // others.
    synchronized(this) {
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
  protected void executeBindings() {
    // With nothing to bind, a pass only clears the flags, and hasPendingBindings then returns
    // false until the next invalidateAll.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    // The binding observes no fields, so no field change ever causes a rebind.
    return false;
  }

  @Override
  @SuppressWarnings("deprecation")
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      return variableSet;
  }
}
