/*
 * Keeps the in-the-area page views in step with five LiveData values of InTheAreaPageViewModel:
 * whether the empty state shows, whether location permission is missing, whether a refresh is
 * running, the item count and the label resource for that count. Each LiveData is registered under
 * a local field id from 0 to 4. A change to one of them reaches onFieldChange, which sets that
 * field's dirty bit; setViewModel sets bit 0x20 and invalidateAll sets bit 0x40. executeBindings
 * then takes and clears the bits under the monitor, reads only the values whose bits are set and
 * updates only the views that depend on them. The list, its explanation text, the empty label and
 * the permission views get their visibility from combinations of the two boolean flags.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.calretra.base.BR;
import com.calretra.base.R;
import com.calretra.common.binding.SwipeToRefreshBindingsKt;
import com.calretra.common.binding.TextViewBindingsKt;
import com.calretra.demo.content.inthearea.page.InTheAreaPageViewModel;

public class FragmentInTheAreaPageBindingImpl extends FragmentInTheAreaPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions are found by id and placed at indexes 9
        // and 10 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.inTheAreaEmptyLabel3, 9);
        sViewsWithIds.put(R.id.request_background_location, 10);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public FragmentInTheAreaPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-slot array: index 0 is the root, 1 to 8 are the bound views, and
        // 9 and 10 are the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentInTheAreaPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 5 must match the LiveData ids 0 to 4 used in onFieldChange and
        // executeBindings; the casts pick each view by its array index, in the parent
        // constructor's parameter order.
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
        // Only the views mapped by index 1 to 8 and the root are cleared here; the two views at
        // indexes 9 and 10 were found by id.
        this.alertPinButtonExplanation.setTag(null);
        this.emptyLabel.setTag(null);
        this.itemsCount.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.noLocationAccessButton.setTag(null);
        this.noLocationAccessMessage.setTag(null);
        this.noLocationAccessTitle.setTag(null);
        this.recyclerView.setTag(null);
        this.swipeToRefresh.setTag(null);
        setRootTag(root);
        // Runs last, so the first executeBindings sees bit 0x40 and binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 alone is enough for a full pass, because every mask tested at the start
                // of executeBindings includes it.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any invalidation or field change until executeBindings clears the flags.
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
        // Only BR.viewModel is accepted; any other id returns false and stores nothing.
        if (BR.viewModel == variableId) {
            setViewModel((com.calretra.demo.content.inthearea.page.InTheAreaPageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.calretra.demo.content.inthearea.page.InTheAreaPageViewModel ViewModel) {
        // Stores the model before setting bit 0x20. Every mask in executeBindings includes 0x20,
        // so the next pass reads the new model and re-registers all five LiveData observers
        // against it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Notifies listeners on the binding that the viewModel property changed, then schedules a
        // rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers are the ids passed to updateLiveDataRegistration; returning true tells
        // the base class that the change needs a rebind.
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
        // LiveData changes arrive with BR._all; only that id marks emptyVisible (bit 0x1) dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNoLocationPermissionVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelNoLocationPermissionVisible, int fieldId) {
        // Same pattern as above, for noLocationPermissionVisible and bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRefreshVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelRefreshVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItemsCount(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelItemsCount, int fieldId) {
        // itemsCount (0x8) and itemsLabelId (0x10) are read by the same block in executeBindings,
        // so a change to either one refreshes the count text.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItemsLabelId(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelItemsLabelId, int fieldId) {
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
        // Copies and clears the flags under the monitor, so a change that arrives during the pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MediatorLiveData<Boolean> viewModelEmptyVisible = null;
        boolean viewModelEmptyVisibleValue = false;
        int viewModelEmptyLabelVisibility = 0;
        MutableLiveData<Boolean> viewModelNoLocationPermissionVisible = null;
        Boolean viewModelNoLocationPermissionVisibleGetValue = null;
        boolean viewModelNoLocationPermissionVisibleValue = false;
        int viewModelNoLocationPermissionVisibility = 0;
        MutableLiveData<Boolean> viewModelRefreshVisible = null;
        boolean viewModelRefreshVisibleValue = false;
        LiveData<Integer> viewModelItemsCount = null;
        int viewModelItemsCountGetValue = 0;
        LiveData<Integer> viewModelItemsLabelId = null;
        Integer viewModelItemsLabelIdGetValue = null;
        boolean viewModelEmptyOrNoLocationPermissionVisible = false;
        int viewModelItemsVisibility = 0;

        // Read once. A null model leaves every LiveData null, and safeUnbox turns the missing
        // values into false and 0.
        InTheAreaPageViewModel viewModel = mViewModel;

        // Each mask below combines a field bit with 0x20 and 0x40: 0x61 for emptyVisible, 0x62 for
        // noLocationPermissionVisible, 0x63 for either, 0x64 for refreshVisible and 0x78 for the
        // count and its label.
        if ((dirtyFlags & 0x7fL) != 0) {
            // emptyVisible is also read when only noLocationPermissionVisible changed, because the
            // list visibility depends on both.
            if ((dirtyFlags & 0x63L) != 0) {

                    // read viewModel != null ? viewModel.emptyVisible : null
                    viewModelEmptyVisible = (viewModel != null) ? viewModel.getEmptyVisible() : null;
                    // Registering the current LiveData under id 0 moves the observer over when the
                    // view model or its LiveData object has been replaced.
                    updateLiveDataRegistration(0, viewModelEmptyVisible);

                    // read viewModel.emptyVisible.getValue()
                    viewModelEmptyVisibleValue = ViewDataBinding.safeUnbox(viewModelEmptyVisible != null ? viewModelEmptyVisible.getValue() : null);
                if((dirtyFlags & 0x61L) != 0) {
                    if(viewModelEmptyVisibleValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // Bit 0x2000 records that emptyVisible is false, which makes the later block fetch
                // noLocationPermissionVisible for the combined check; 0x4000 marks the true case,
                // where that value is not needed.
                if((dirtyFlags & 0x63L) != 0) {
                    if(viewModelEmptyVisibleValue) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                    // read viewModel.emptyVisible.getValue() ? View.VISIBLE : View.GONE
                    viewModelEmptyLabelVisibility = ((dirtyFlags & 0x61L) != 0 && !viewModelEmptyVisibleValue) ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    // read viewModel != null ? viewModel.noLocationPermissionVisible : null
                    viewModelNoLocationPermissionVisible = (viewModel != null) ? viewModel.getNoLocationPermissionVisible() : null;
                    updateLiveDataRegistration(1, viewModelNoLocationPermissionVisible);

                    // read viewModel.noLocationPermissionVisible.getValue()
                    viewModelNoLocationPermissionVisibleGetValue = (viewModelNoLocationPermissionVisible != null) ? viewModelNoLocationPermissionVisible.getValue() : null;
                    viewModelNoLocationPermissionVisibleValue = ViewDataBinding.safeUnbox(viewModelNoLocationPermissionVisibleGetValue);
                if(viewModelNoLocationPermissionVisibleValue) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }

                    // read viewModel.noLocationPermissionVisible.getValue() ? View.VISIBLE : View.GONE
                    viewModelNoLocationPermissionVisibility = ((viewModelNoLocationPermissionVisibleValue) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    // read viewModel != null ? viewModel.refreshVisible : null
                    viewModelRefreshVisible = (viewModel != null) ? viewModel.getRefreshVisible() : null;
                    updateLiveDataRegistration(2, viewModelRefreshVisible);

                    // read viewModel.refreshVisible.getValue()
                    viewModelRefreshVisibleValue = ViewDataBinding.safeUnbox(viewModelRefreshVisible != null ? viewModelRefreshVisible.getValue() : null);
            }
            // The count and label id are read together because setTextResourceWithQuantity needs
            // both; the label id stays boxed, so a missing id reaches that method as null.
            if((dirtyFlags & 0x78L) != 0) {
                    // read viewModel != null ? viewModel.itemsCount : null
                    viewModelItemsCount = (viewModel != null) ? viewModel.getItemsCount() : null;
                    // read viewModel != null ? viewModel.itemsLabelId : null
                    viewModelItemsLabelId = (viewModel != null) ? viewModel.getItemsLabelId() : null;
                    updateLiveDataRegistration(3, viewModelItemsCount);
                    updateLiveDataRegistration(4, viewModelItemsLabelId);

                    // read viewModel.itemsCount.getValue()
                    viewModelItemsCountGetValue = ViewDataBinding.safeUnbox(viewModelItemsCount != null ? viewModelItemsCount.getValue() : null);
                    // read viewModel.itemsLabelId.getValue()
                    viewModelItemsLabelIdGetValue = (viewModelItemsLabelId != null) ? viewModelItemsLabelId.getValue() : null;
            }
        }
        // emptyVisible is false, so the list visibility also depends on noLocationPermissionVisible
        if ((dirtyFlags & 0x2000L) != 0) {
                // Needed when only emptyVisible changed: the 0x62 block was skipped, so the
                // permission value would still be its initial false. Example: dirty 0x1,
                // emptyVisible false, permission true; this block reads true, so the list below is
                // hidden.
                if (viewModel != null) {
                    viewModelNoLocationPermissionVisible = viewModel.getNoLocationPermissionVisible();
                }
                // Re-registers under id 1, so the permission LiveData stays observed on passes
                // that skipped the 0x62 block.
                updateLiveDataRegistration(1, viewModelNoLocationPermissionVisible);

                // read viewModel.noLocationPermissionVisible.getValue()
                viewModelNoLocationPermissionVisibleValue = ViewDataBinding.safeUnbox(viewModelNoLocationPermissionVisible != null
                        ? viewModelNoLocationPermissionVisible.getValue() : viewModelNoLocationPermissionVisibleGetValue);
            if((dirtyFlags & 0x62L) != 0) {
                if(viewModelNoLocationPermissionVisibleValue) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        // Example: emptyVisible false and permission false give false, so the list and its
        // explanation become VISIBLE; if either is true, both are hidden.
        if ((dirtyFlags & 0x63L) != 0) {
                // read viewModel.emptyVisible.getValue() || viewModel.noLocationPermissionVisible.getValue()
                viewModelEmptyOrNoLocationPermissionVisible = viewModelEmptyVisibleValue || viewModelNoLocationPermissionVisibleValue;
            if(viewModelEmptyOrNoLocationPermissionVisible) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
                // read (viewModel.emptyVisible.getValue() || viewModel.noLocationPermissionVisible.getValue()) ? View.GONE : View.VISIBLE
                viewModelItemsVisibility = ((viewModelEmptyOrNoLocationPermissionVisible) ? (View.GONE) : (View.VISIBLE));
        }
        // Each group of views is touched only when its inputs changed: the permission views on
        // 0x62, the list views on 0x63, the empty label on 0x61, the count text on 0x78 and the
        // refresh control on 0x64.
        if ((dirtyFlags & 0x62L) != 0) {
            this.noLocationAccessButton.setVisibility(viewModelNoLocationPermissionVisibility);
            this.noLocationAccessMessage.setVisibility(viewModelNoLocationPermissionVisibility);
            this.noLocationAccessTitle.setVisibility(viewModelNoLocationPermissionVisibility);
        }
        if ((dirtyFlags & 0x63L) != 0) {
            this.alertPinButtonExplanation.setVisibility(viewModelItemsVisibility);
            this.recyclerView.setVisibility(viewModelItemsVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.emptyLabel.setVisibility(viewModelEmptyLabelVisibility);
        }
        if ((dirtyFlags & 0x78L) != 0) {
            // Passes the label resource id, which may be null, and the count, which is 0 when
            // missing.
            TextViewBindingsKt.setTextResourceWithQuantity(this.itemsCount, viewModelItemsLabelIdGetValue, viewModelItemsCountGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            SwipeToRefreshBindingsKt.refreshVisible(this.swipeToRefresh, viewModelRefreshVisibleValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffFFffFFffFFFFFFL;
    /* flag mapping
        flag 0 (0x1L): viewModel.emptyVisible
        flag 1 (0x2L): viewModel.noLocationPermissionVisible
        flag 2 (0x4L): viewModel.refreshVisible
        flag 3 (0x8L): viewModel.itemsCount
        flag 4 (0x10L): viewModel.itemsLabelId
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): viewModel.emptyVisible.getValue() ? View.VISIBLE : View.GONE
        flag 8 (0x100L): viewModel.emptyVisible.getValue() ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.noLocationPermissionVisible.getValue() ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewModel.noLocationPermissionVisible.getValue() ? View.VISIBLE : View.GONE
        flag 11 (0x800L): (viewModel.emptyVisible.getValue() || viewModel.noLocationPermissionVisible.getValue()) ? View.GONE : View.VISIBLE
        flag 12 (0x1000L): (viewModel.emptyVisible.getValue() || viewModel.noLocationPermissionVisible.getValue()) ? View.GONE : View.VISIBLE
        flag 13 (0x2000L): viewModel.emptyVisible.getValue() || viewModel.noLocationPermissionVisible.getValue()
        flag 14 (0x4000L): viewModel.emptyVisible.getValue() || viewModel.noLocationPermissionVisible.getValue()
    flag mapping end*/
}
