/*
 * Keeps the fragment page's views in step with five LiveData values on InTheAreaPageViewModel,
 * using a 64-bit dirty mask. Setting the view model, or any watched LiveData firing, ORs a bit
 * into mDirtyFlags and requests a rebind. executeBindings then takes and clears the mask under the
 * lock. It re-reads and re-registers only the LiveData whose bits, or the view-model or all bits,
 * are set, then applies visibilities, the item-count text and the refresh state. Bits 0 to 6 are
 * set from outside. Bits 7 to 14 are set only inside executeBindings, recording which branch a
 * conditional took. Every read or write of mDirtyFlags is synchronized on this.
 */
package com.calretra.in_the_area_ssp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calretra.in_the_area_ssp.BR;
import com.calretra.in_the_area_ssp.R;
import com.calretra.in_the_area_ssp.page.InTheAreaPageViewModel;

public class FragmentInTheAreaPageBindingImpl extends FragmentInTheAreaPageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // mapBindings puts the two views found by id at indices 9 and 10. Indices 0 to 8 come from the
    // layout's own view tags, which the constructor clears afterwards.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.inTheAreaEmptyLabel3, 9);
    sViewsWithIds.put(R.id.request_background_location, 10);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public FragmentInTheAreaPageBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 11 is the size of the bindings array, one slot for each index 0 to 10 that the private
    // constructor reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private FragmentInTheAreaPageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 5 is the number of LiveData observer slots, matching cases 0 to 4 in onFieldChange. Each
    // cast must match the view type at its index; for example, index 2 is
    // alertPinButtonExplanation and index 9 is inTheAreaEmptyLabel3.
    super(bindingComponent, root, 5
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        , (android.widget.Button) bindings[8]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (android.widget.TextView) bindings[10]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
        );
    // Clears the tag on each view taken from a tag index. inTheAreaEmptyLabel3 and
    // requestBackgroundLocation, the two views found by id, are left alone.
    this.alertPinButtonExplanation.setTag(null);
    this.emptyLabel.setTag(null);
    this.itemsCount.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.noLocationAccessButton.setTag(null);
    this.noLocationAccessMessage.setTag(null);
    this.noLocationAccessTitle.setTag(null);
    this.recyclerView.setTag(null);
    this.swipeToRefresh.setTag(null);
    setRootTag(root);
    // Marks every input stale, so the first executeBindings reads all values.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, leaving only bit 6 set. Every section test in executeBindings
        // (0x61, 0x62, 0x63, 0x64, 0x78) contains 0x40, so this one bit forces a full refresh.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True from any change until the next executeBindings zeroes the mask.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Only BR.viewModel (12) is accepted. Any other id returns false and changes nothing. A value
    // of the wrong type fails the cast with ClassCastException.
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((InTheAreaPageViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable InTheAreaPageViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 5 is part of every section mask, so a new view model makes the next rebind re-read and
      // re-register all five LiveData.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings. For
    // example, slot 3 is itemsCount and sets bit 0x8. An unknown slot returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelEmptyVisible((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangeViewModelNoLocationPermissionVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 2 :
        return onChangeViewModelRefreshVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 3 :
        return onChangeViewModelItemsCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
      case 4 :
        return onChangeViewModelItemsLabelId((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelEmptyVisible(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelEmptyVisible, int fieldId) {
    // Only a whole-object change (BR._all) sets bit 0x1 and reports true. Any other fieldId
    // returns false and schedules nothing.
    if (fieldId == BR._all) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelNoLocationPermissionVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelNoLocationPermissionVisible, int fieldId) {
    // Same rule as above, for slot 1 and bit 0x2.
    if (fieldId == BR._all) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelRefreshVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelRefreshVisible, int fieldId) {
    // Same rule, for slot 2 and bit 0x4.
    if (fieldId == BR._all) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelItemsCount(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelItemsCount, int fieldId) {
    // Same rule, for slot 3 and bit 0x8.
    if (fieldId == BR._all) {
      synchronized(this) {
              mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelItemsLabelId(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelItemsLabelId, int fieldId) {
    // Same rule, for slot 4 and bit 0x10.
    if (fieldId == BR._all) {
      synchronized(this) {
              mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The mask is snapshotted and cleared under the lock. A change that arrives while the views
      // below are being updated sets a fresh bit and triggers another pass, instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelNoLocationPermissionVisible = null;
    // Read once into a local. If it is null, every LiveData local stays null, and safeUnbox turns
    // the missing values into false or 0.
    com.calretra.in_the_area_ssp.page.InTheAreaPageViewModel viewModel = mViewModel;
    androidx.lifecycle.LiveData<java.lang.Integer> viewModelItemsCount = null;
    androidx.lifecycle.LiveData<java.lang.Integer> viewModelItemsLabelId = null;
    java.lang.Integer viewModelItemsCountGetValue = null;
    androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelEmptyVisible = null;
    java.lang.Boolean viewModelEmptyVisibleGetValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelRefreshVisible = null;
    java.lang.Boolean viewModelNoLocationPermissionVisibleGetValue = null;
    java.lang.Boolean viewModelRefreshVisibleGetValue = null;
    int viewModelItemsCountGetValueUnboxed = 0;
    int alertPinButtonExplanationVisibility = 0;
    int emptyLabelVisibility = 0;
    boolean viewModelNoLocationPermissionVisibleGetValueUnboxed = false;
    boolean viewModelRefreshVisibleGetValueUnboxed = false;
    boolean viewModelEmptyVisibleGetValueUnboxed = false;
    // Starts true and is replaced by the permission flag only when emptyVisible is false.
    boolean viewModelEmptyVisibleOrNoLocationPermissionVisible = true;
    java.lang.Integer viewModelItemsLabelIdGetValue = null;
    int viewModelNoLocationPermissionVisibleGetValue1Visibility = 0;

    // 0x7f covers the seven input bits 0 to 6. If none is set, nothing below runs, because the
    // 0x2000 branch depends on a bit set inside this block.
    if ((dirtyFlags & 0x7fL) != 0) {


      // 0x63 covers emptyVisible, noLocationPermissionVisible, the view model and all. The
      // permission bit is included because the combined visibility computed later depends on both
      // values.
      if ((dirtyFlags & 0x63L) != 0) {

            if (viewModel != null) {
              // read viewModel.emptyVisible
              viewModelEmptyVisible = viewModel.getEmptyVisible();
            }
        // Registering in slot 0 replaces any earlier observer in that slot, so switching view
        // models stops updates from the old LiveData. Passing null clears the slot.
        updateLiveDataRegistration(0, viewModelEmptyVisible);


            if (viewModelEmptyVisible != null) {
              // read viewModel.emptyVisible.getValue()
              viewModelEmptyVisibleGetValue = viewModelEmptyVisible.getValue();
            }


        // read safeUnbox(viewModel.emptyVisible.getValue())
        viewModelEmptyVisibleGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEmptyVisibleGetValue);
        // Bits 0x80/0x100 and 0x2000/0x4000 record which branch was taken. Of these, only 0x2000
        // is tested later.
        if((dirtyFlags & 0x61L) != 0) {
          if(viewModelEmptyVisibleGetValueUnboxed) {
                dirtyFlags |= 0x100L;
          }
          else {
                dirtyFlags |= 0x80L;
          }
        }
        if((dirtyFlags & 0x63L) != 0) {
          if(viewModelEmptyVisibleGetValueUnboxed) {
                dirtyFlags |= 0x4000L;
          }
          else {
                // When emptyVisible is false, 0x2000 sends control to the block that reads
                // noLocationPermissionVisible for the combined value.
                dirtyFlags |= 0x2000L;
          }
        }


        // read safeUnbox(viewModel.emptyVisible.getValue()) ? View.VISIBLE : View.GONE
        emptyLabelVisibility = ((viewModelEmptyVisibleGetValueUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }

      // 0x62 covers noLocationPermissionVisible, the view model and all.
      if ((dirtyFlags & 0x62L) != 0) {

            if (viewModel != null) {
              // read viewModel.noLocationPermissionVisible
              viewModelNoLocationPermissionVisible = viewModel.getNoLocationPermissionVisible();
            }
        updateLiveDataRegistration(1, viewModelNoLocationPermissionVisible);


            if (viewModelNoLocationPermissionVisible != null) {
              // read viewModel.noLocationPermissionVisible.getValue()
              viewModelNoLocationPermissionVisibleGetValue = viewModelNoLocationPermissionVisible.getValue();
            }


        // read safeUnbox(viewModel.noLocationPermissionVisible.getValue())
        viewModelNoLocationPermissionVisibleGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNoLocationPermissionVisibleGetValue);
        if((dirtyFlags & 0x62L) != 0) {
          if(viewModelNoLocationPermissionVisibleGetValueUnboxed) {
                dirtyFlags |= 0x400L;
          }
          else {
                dirtyFlags |= 0x200L;
          }
        }


        // read !safeUnbox(viewModel.noLocationPermissionVisible.getValue()) ? View.GONE : View.VISIBLE
        viewModelNoLocationPermissionVisibleGetValue1Visibility = ((!viewModelNoLocationPermissionVisibleGetValueUnboxed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
      }

      // 0x64 covers refreshVisible, the view model and all.
      if ((dirtyFlags & 0x64L) != 0) {

            if (viewModel != null) {
              // read viewModel.refreshVisible
              viewModelRefreshVisible = viewModel.getRefreshVisible();
            }
        updateLiveDataRegistration(2, viewModelRefreshVisible);


            if (viewModelRefreshVisible != null) {
              // read viewModel.refreshVisible.getValue()
              viewModelRefreshVisibleGetValue = viewModelRefreshVisible.getValue();
            }


        // read safeUnbox(viewModel.refreshVisible.getValue())
        viewModelRefreshVisibleGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRefreshVisibleGetValue);
      }

      // 0x78 covers itemsCount, itemsLabelId, the view model and all. The label is applied
      // together with the count, so a change to either value re-reads both.
      if ((dirtyFlags & 0x78L) != 0) {

            if (viewModel != null) {
              // read viewModel.itemsCount
              viewModelItemsCount = viewModel.getItemsCount();
              // read viewModel.itemsLabelId
              viewModelItemsLabelId = viewModel.getItemsLabelId();
            }
        updateLiveDataRegistration(3, viewModelItemsCount);
        updateLiveDataRegistration(4, viewModelItemsLabelId);


            if (viewModelItemsCount != null) {
              // read viewModel.itemsCount.getValue()
              viewModelItemsCountGetValue = viewModelItemsCount.getValue();
            }
            if (viewModelItemsLabelId != null) {
              // read viewModel.itemsLabelId.getValue()
              viewModelItemsLabelIdGetValue = viewModelItemsLabelId.getValue();
            }


        // read safeUnbox(viewModel.itemsCount.getValue())
        viewModelItemsCountGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelItemsCountGetValue);
      }
    }
    // the empty state is off, so the combined visibility also needs the permission flag
    if ((dirtyFlags & 0x2000L) != 0) {

            if (viewModel != null) {
              // read viewModel.noLocationPermissionVisible
              viewModelNoLocationPermissionVisible = viewModel.getNoLocationPermissionVisible();
            }
        updateLiveDataRegistration(1, viewModelNoLocationPermissionVisible);


            if (viewModelNoLocationPermissionVisible != null) {
              // read viewModel.noLocationPermissionVisible.getValue()
              viewModelNoLocationPermissionVisibleGetValue = viewModelNoLocationPermissionVisible.getValue();
            }


        // read safeUnbox(viewModel.noLocationPermissionVisible.getValue())
        viewModelNoLocationPermissionVisibleGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNoLocationPermissionVisibleGetValue);
        // Example: if only emptyVisible changed (bit 0x1), this block still reads the current
        // permission value so the combined value is right. Because 0x62 is not set, the
        // no-location views are left unchanged.
        if((dirtyFlags & 0x62L) != 0) {
          if(viewModelNoLocationPermissionVisibleGetValueUnboxed) {
                dirtyFlags |= 0x400L;
          }
          else {
                dirtyFlags |= 0x200L;
          }
        }
    }

    // Example: emptyVisible false with noLocationPermissionVisible true gives true, so the
    // explanation and the list are both GONE. Both false gives VISIBLE.
    if ((dirtyFlags & 0x63L) != 0) {

        // read safeUnbox(viewModel.emptyVisible.getValue()) ? true : safeUnbox(viewModel.noLocationPermissionVisible.getValue())
        if (!viewModelEmptyVisibleGetValueUnboxed) {
          viewModelEmptyVisibleOrNoLocationPermissionVisible = viewModelNoLocationPermissionVisibleGetValueUnboxed;
        }
        if(viewModelEmptyVisibleOrNoLocationPermissionVisible) {
              dirtyFlags |= 0x1000L;
        }
        else {
              dirtyFlags |= 0x800L;
        }


        // read (emptyVisible || noLocationPermissionVisible) ? View.GONE : View.VISIBLE
        alertPinButtonExplanationVisibility = ((viewModelEmptyVisibleOrNoLocationPermissionVisible) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    // batch finished
    if ((dirtyFlags & 0x61L) != 0) {

      // Views are written only after every value is computed. Each write is gated by the same mask
      // that produced its value, so a group with no relevant bit keeps its current state.
      this.emptyLabel.setVisibility(emptyLabelVisibility);
    }
    if ((dirtyFlags & 0x62L) != 0) {

      this.noLocationAccessButton.setVisibility(viewModelNoLocationPermissionVisibleGetValue1Visibility);
      this.noLocationAccessMessage.setVisibility(viewModelNoLocationPermissionVisibleGetValue1Visibility);
      this.noLocationAccessTitle.setVisibility(viewModelNoLocationPermissionVisibleGetValue1Visibility);
    }
    if ((dirtyFlags & 0x78L) != 0) {

      // Receives the possibly null label id together with the unboxed count.
      com.calretra.common.binding.TextViewBindingsKt.setTextResourceWithQuantity(this.itemsCount, viewModelItemsLabelIdGetValue, viewModelItemsCountGetValueUnboxed);
    }
    if ((dirtyFlags & 0x64L) != 0) {

      // A null refreshVisible value reaches the helper as false.
      com.calretra.common.binding.SwipeToRefreshBindingsKt.refreshVisible(this.swipeToRefresh, viewModelRefreshVisibleGetValueUnboxed);
    }
    if ((dirtyFlags & 0x63L) != 0) {

      // The explanation and the list share one visibility. Both hide whenever emptyVisible or
      // noLocationPermissionVisible is true.
      this.alertPinButtonExplanation.setVisibility(alertPinButtonExplanationVisibility);
      this.recyclerView.setVisibility(alertPinButtonExplanationVisibility);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.emptyVisible
      flag 1 (0x2L): viewModel.noLocationPermissionVisible
      flag 2 (0x4L): viewModel.refreshVisible
      flag 3 (0x8L): viewModel.itemsCount
      flag 4 (0x10L): viewModel.itemsLabelId
      flag 5 (0x20L): viewModel
      flag 6 (0x40L): null
      flag 7 (0x80L): viewModel.emptyVisible ? View.VISIBLE : View.GONE
      flag 8 (0x100L): viewModel.emptyVisible ? View.VISIBLE : View.GONE
      flag 9 (0x200L): viewModel.noLocationPermissionVisible ? View.VISIBLE : View.GONE
      flag 10 (0x400L): viewModel.noLocationPermissionVisible ? View.VISIBLE : View.GONE
      flag 11 (0x800L): (viewModel.emptyVisible || viewModel.noLocationPermissionVisible) ? View.GONE : View.VISIBLE
      flag 12 (0x1000L): (viewModel.emptyVisible || viewModel.noLocationPermissionVisible) ? View.GONE : View.VISIBLE
      flag 13 (0x2000L): viewModel.emptyVisible ? true : viewModel.noLocationPermissionVisible
      flag 14 (0x4000L): viewModel.emptyVisible ? true : viewModel.noLocationPermissionVisible
    flag mapping end*/
}
