/*
 * Concrete binding for fragment_add_address that maps its five slots, links the included
 * fragment_add_address_full binding as a contained child, and forwards invalidation, pending
 * checks, lifecycle owner and execution to it. It observes that child as local field 0, marking
 * bit 0x1 on a whole-object change. With no expressions of its own, executeBindings just clears
 * the flags and runs the child.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.BR;
import com.calretra.base.R;

public class FragmentAddAddressBindingImpl extends FragmentAddAddressBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // 5 slots: 0 is parentView (the root), 1 is childView, 2 is the included binding, 3 and 4 are
    // the ids below.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    // The include sits inside the view in slot 1, childView, and fills slot 2.
    sIncludes.setIncludes(1, 
        new String[] {"fragment_add_address_full"},
        new int[] {2},
        new int[] {com.calretra.base.R.layout.fragment_add_address_full});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.blocking_view, 3);
    sViewsWithIds.put(R.id.fragment_dialog_frame, 4);
  }

  public FragmentAddAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentAddAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed local field: the included binding at index 0; the casts follow the parent's
    // parameter order.
    super(bindingComponent, root, 1
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.FrameLayout) bindings[1]
        , (com.calretra.base.databinding.FragmentAddAddressFullBinding) bindings[2]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.FrameLayout) bindings[0]
        );
    // Layout tags on the two tagged views are cleared; setRootTag then stores this binding on the
    // root.
    this.childView.setTag(null);
    setContainedBinding(this.fragmentAddAddressFull);
    this.parentView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // The child is invalidated too, so a single rebind refreshes both.
    fragmentAddAddressFull.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending if this binding or the included one has unexecuted changes.
    if (fragmentAddAddressFull.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The child gets the same owner so its lifecycle-aware observations follow this screen.
    fragmentAddAddressFull.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Index 0 is the only observed field; other indices return false.
        return onChangeFragmentAddAddressFull((com.calretra.base.databinding.FragmentAddAddressFullBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFragmentAddAddressFull(com.calretra.base.databinding.FragmentAddAddressFullBinding FragmentAddAddressFull, int fieldId) {
    // Only a whole-object change marks this binding dirty.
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
    // The flags are cleared without being read, since no expression here depends on them.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Runs the child's pending bindings as part of this pass.
    executeBindingsOn(fragmentAddAddressFull);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): fragmentAddAddressFull
      flag 1 (0x2L): null
    flag mapping end*/
}
