/*
 * Binds the order row by resolving its views into an array, tracking changed inputs in a bitmask
 * and copying model values into the text views, logo image and container background on rebind.
 * setModel and setBackgroundColor each set one bit and request a rebind. executeBindings then
 * reads and clears the mask under the object lock and refreshes only the views tied to the set
 * bits. invalidateAll sets a third bit that both refresh tests accept, which forces a full pass.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.BR;
import com.calretra.base.R;
import com.calretra.demo.content.useractivity.UserActivityOrderItem;

public class ItemUseractivityOrderBindingImpl extends ItemUseractivityOrderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Only the more button is looked up by id, in slot 7; the other seven views reach slots 0 to 6
    // through binding tags, which the constructor then clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.useractivity_button_more, 7);
  }

  public ItemUseractivityOrderBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Eight slots, indexes 0 to 7, are filled before the private constructor runs.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ItemUseractivityOrderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are reordered to match the superclass parameters. For example, slot 0 is the item
    // container (third argument) and slot 7 the more button (first argument).
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[6]
        );
    // Only views found by tag are cleared; the more button, found by id, is left as is.
    this.useractivityDate.setTag(null);
    this.useractivityItemContainer.setTag(null);
    this.useractivityItemDesc.setTag(null);
    this.useractivityItemPrice.setTag(null);
    this.useractivityOrderId.setTag(null);
    this.useractivityPspLogo.setTag(null);
    this.useractivityState.setTag(null);
    setRootTag(root);
    // Sets bit 0x4 so the first executeBindings refreshes every bound view even if neither setter
    // is ever called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment rather than OR. Discarding pending bits is harmless because 0x4 alone
        // passes both the 0x5 and the 0x6 tests.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero bit means some view still shows an older value.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable ids come from BR; an unmatched id leaves the binding unchanged and returns false.
    if (BR.model == variableId) {
      setModel((com.calretra.demo.content.useractivity.UserActivityOrderItem) variable);
    }
    else if (BR.backgroundColor == variableId) {
      // The cast unboxes an Integer, so a null or non-Integer value throws here.
      setBackgroundColor((int) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(@Nullable UserActivityOrderItem Model) {
    // The field is written before the bit is set, so a rebind that sees the bit also sees the new
    // model.
    this.mModel = Model;
    synchronized(this) {
      // Bit 0x1 selects the text and logo refresh, which is tested with 0x5.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  public void setBackgroundColor(int BackgroundColor) {
    this.mBackgroundColor = BackgroundColor;
    synchronized(this) {
      // Bit 0x2 selects only the container background, which is tested with 0x6.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.backgroundColor);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing under the lock means a setter running during this pass sets its bit
      // afresh and gets another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.calretra.demo.content.useractivity.UserActivityOrderItem model = mModel;
    int backgroundColor = mBackgroundColor;
    java.lang.String modelGetDate = null;
    java.lang.String modelGetItemPrice = null;
    java.lang.String modelGetItemDesc = null;
    android.net.Uri modelGetLogoUrl = null;
    java.lang.String modelGetId = null;
    java.lang.String modelGetState = null;

    // 0x5 is the model bit 0x1 or the full-refresh bit 0x4. After only setBackgroundColor the mask
    // is 0x2, so this test fails and the text views stay as they are.
    if ((dirtyFlags & 0x5L) != 0) {
                // With a null model, all six values stay null and the views below receive null.
                if (model != null) {
                    // read model.date
                    modelGetDate = model.getDate();
                    // read model.itemPrice
                    modelGetItemPrice = model.getItemPrice();
                    // read model.itemDesc
                    modelGetItemDesc = model.getItemDesc();
                    // read model.logoUrl
                    modelGetLogoUrl = model.getLogoUrl();
                    // read model.id
                    modelGetId = model.getId();
                    // read model.state
                    modelGetState = model.getState();
                }
    }

    if ((dirtyFlags & 0x5L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.useractivityDate, modelGetDate);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.useractivityItemDesc, modelGetItemDesc);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.useractivityItemPrice, modelGetItemPrice);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.useractivityOrderId, modelGetId);
      com.calretra.common.binding.ImageViewBindingsKtKt.setImageOrHide(this.useractivityPspLogo, modelGetLogoUrl);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.useractivityState, modelGetState);
    }
    // 0x6 is the colour bit 0x2 or 0x4, so a model-only change (mask 0x1) skips the background.
    if ((dirtyFlags & 0x6L) != 0) {
      com.calretra.common.binding.ViewBindingsKt.setBackgroundColorBinding(this.useractivityItemContainer, backgroundColor);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): backgroundColor
      flag 2 (0x4L): null
    flag mapping end*/
}
