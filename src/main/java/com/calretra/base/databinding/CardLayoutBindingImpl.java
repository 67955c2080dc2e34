/*
 * Keeps a card entry layout and a CardModel in step in both directions. Eight edit fields mirror
 * eight MutableLiveData<String> properties of the model, and an image view shows a drawable chosen
 * by an Integer LiveData. Model changes arrive through onFieldChange or setCardModel, which set
 * bits in a shared dirty mask and request a rebind. executeBindings later snapshots and clears
 * that mask, re-registers observers on the LiveData the model currently exposes, and refreshes
 * only the views whose bits are set. Typed text flows back through one InverseBindingListener per
 * edit field, whose text watchers are installed only on the pass after invalidateAll, which the
 * constructor calls.
 */
package com.calretra.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calretra.base.BR;
import com.calretra.base.R;

/**
 * Bit layout of mDirtyFlags as the masks below use it: 0x1 to 0x100 mark the nine observed
 * LiveData in registration slot order 0 to 8 (0x1 cardField4, 0x2 cardField2, 0x4
 * cardBrandDrawableId, 0x8 expiresYear, 0x10 nameOnCard, 0x20 expiresMonth, 0x40 cardField1, 0x80
 * cardField3, 0x100 cvv). 0x200 marks a new cardModel and 0x400 a full refresh. 0x800 and 0x1000
 * are set only on the local copy inside executeBindings, apart from the -1L start value that the
 * constructor replaces through invalidateAll.
 */
public class CardLayoutBindingImpl extends CardLayoutBinding  {

    /**
     * Passed to mapBindings as null, so no included layouts are resolved for this binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives views that carry no binding expression their slots, 10 to 15, in the bindings array;
     * slots 0 to 9 hold the root and the ten views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each slot must match the position the private constructor casts it from, e.g. slot 10 is
        // passed as the first ImageView and slot 14 as the first TextView; changing one side alone
        // yields a wrong view or a ClassCastException.
        sViewsWithIds.put(R.id.card_background, 10);
        sViewsWithIds.put(R.id.card_scan, 11);
        sViewsWithIds.put(R.id.card_number_container, 12);
        sViewsWithIds.put(R.id.card_field_long, 13);
        sViewsWithIds.put(R.id.card_cvv_label, 14);
        sViewsWithIds.put(R.id.card_date_separator, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener cardFieldCvvandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs from the text watcher attached to cardFieldCvv and copies its current text into
        // cardModel.getCvv(). Only the model snapshot taken at the start is used, so the null
        // check and the write refer to the same object even if setCardModel is called in between.
        @Override
        public void onChange() {
            // Inverse of cardModel.cvv.getValue()
            //         is cardModel.getCvv().setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cardFieldCvv);
            // localize variables for thread safety
            // cardModel
            com.calretra.demo.content.paymentcard.CardModel cardModel = mCardModel;
            // cardModel.getCvv()
            androidx.lifecycle.MutableLiveData<java.lang.String> cardModelCvv = null;
            // cardModel.getCvv() != null
            boolean cardModelCvvJavaLangObjectNull = false;
            // cardModel != null
            boolean cardModelJavaLangObjectNull = false;



            // With no model bound, the typed text stays in the view only; nothing is written back
            // and no error is raised.
            cardModelJavaLangObjectNull = (cardModel) != (null);
            if (cardModelJavaLangObjectNull) {


                // The LiveData is fetched fresh on every keystroke, so a model that swaps its
                // LiveData instance still receives the text.
                cardModelCvv = cardModel.getCvv();

                // A model whose getCvv() returns null drops the edit in the same way.
                cardModelCvvJavaLangObjectNull = (cardModelCvv) != (null);
                if (cardModelCvvJavaLangObjectNull) {




                    // setValue notifies active observers; if this binding observes the LiveData
                    // through slot 8, onChangeCardModelCvv sets 0x100 and the next pass writes
                    // this text back into cardFieldCvv.
                    cardModelCvv.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same flow as the CVV listener, for cardFieldExpiresMonth: its text goes into
     * cardModel.getExpiresMonth(), and is dropped when the model or that LiveData is null.
     */
    private androidx.databinding.InverseBindingListener cardFieldExpiresMonthandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of cardModel.expiresMonth.getValue()
            //         is cardModel.getExpiresMonth().setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cardFieldExpiresMonth);
            // localize variables for thread safety
            // cardModel.getExpiresMonth()
            androidx.lifecycle.MutableLiveData<java.lang.String> cardModelExpiresMonth = null;
            // cardModel != null
            boolean cardModelJavaLangObjectNull = false;
            // cardModel
            com.calretra.demo.content.paymentcard.CardModel cardModel = mCardModel;
            // cardModel.getExpiresMonth() != null
            boolean cardModelExpiresMonthJavaLangObjectNull = false;



            // A null model at this point means the month edit is kept only in the view.
            cardModelJavaLangObjectNull = (cardModel) != (null);
            if (cardModelJavaLangObjectNull) {


                cardModelExpiresMonth = cardModel.getExpiresMonth();

                cardModelExpiresMonthJavaLangObjectNull = (cardModelExpiresMonth) != (null);
                if (cardModelExpiresMonthJavaLangObjectNull) {




                    // Through registration slot 5, this write comes back as bit 0x20 and a refresh
                    // of the month field.
                    cardModelExpiresMonth.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies cardFieldExpiresYear text into cardModel.getExpiresYear(); it has its own listener so
     * year edits never touch the month LiveData.
     */
    private androidx.databinding.InverseBindingListener cardFieldExpiresYearandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of cardModel.expiresYear.getValue()
            //         is cardModel.getExpiresYear().setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cardFieldExpiresYear);
            // localize variables for thread safety
            // cardModel
            com.calretra.demo.content.paymentcard.CardModel cardModel = mCardModel;
            // cardModel.getExpiresYear()
            androidx.lifecycle.MutableLiveData<java.lang.String> cardModelExpiresYear = null;
            // cardModel != null
            boolean cardModelJavaLangObjectNull = false;
            // cardModel.getExpiresYear() != null
            boolean cardModelExpiresYearJavaLangObjectNull = false;



            cardModelJavaLangObjectNull = (cardModel) != (null);
            if (cardModelJavaLangObjectNull) {


                cardModelExpiresYear = cardModel.getExpiresYear();

                cardModelExpiresYearJavaLangObjectNull = (cardModelExpiresYear) != (null);
                if (cardModelExpiresYearJavaLangObjectNull) {




                    // The echo of this write arrives on slot 3, bit 0x8.
                    cardModelExpiresYear.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies cardFieldNameOnCard text into cardModel.getNameOnCard() whenever the watcher reports
     * a change; null model or null LiveData means nothing is stored.
     */
    private androidx.databinding.InverseBindingListener cardFieldNameOnCardandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of cardModel.nameOnCard.getValue()
            //         is cardModel.getNameOnCard().setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cardFieldNameOnCard);
            // localize variables for thread safety
            // cardModel.getNameOnCard()
            androidx.lifecycle.MutableLiveData<java.lang.String> cardModelNameOnCard = null;
            // cardModel != null
            boolean cardModelJavaLangObjectNull = false;
            // cardModel
            com.calretra.demo.content.paymentcard.CardModel cardModel = mCardModel;
            // cardModel.getNameOnCard() != null
            boolean cardModelNameOnCardJavaLangObjectNull = false;



            cardModelJavaLangObjectNull = (cardModel) != (null);
            if (cardModelJavaLangObjectNull) {


                cardModelNameOnCard = cardModel.getNameOnCard();

                cardModelNameOnCardJavaLangObjectNull = (cardModelNameOnCard) != (null);
                if (cardModelNameOnCardJavaLangObjectNull) {




                    // The echo of this write arrives on slot 4, bit 0x10.
                    cardModelNameOnCard.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * The four number fields each own a listener and a LiveData, so one field's text never
     * overwrites another; cardFieldNumber1 writes to getCardField1(), which returns through slot 6
     * as bit 0x40.
     */
    private androidx.databinding.InverseBindingListener cardFieldNumber1androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of cardModel.cardField1.getValue()
            //         is cardModel.getCardField1().setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cardFieldNumber1);
            // localize variables for thread safety
            // cardModel.getCardField1()
            androidx.lifecycle.MutableLiveData<java.lang.String> cardModelCardField1 = null;
            // cardModel.getCardField1() != null
            boolean cardModelCardField1JavaLangObjectNull = false;
            // cardModel != null
            boolean cardModelJavaLangObjectNull = false;
            // cardModel
            com.calretra.demo.content.paymentcard.CardModel cardModel = mCardModel;



            cardModelJavaLangObjectNull = (cardModel) != (null);
            if (cardModelJavaLangObjectNull) {


                cardModelCardField1 = cardModel.getCardField1();

                cardModelCardField1JavaLangObjectNull = (cardModelCardField1) != (null);
                if (cardModelCardField1JavaLangObjectNull) {




                    // Any string the view holds is stored as is, including an empty one.
                    cardModelCardField1.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * cardFieldNumber2 writes to getCardField2(); the change returns through slot 1 as bit 0x2.
     */
    private androidx.databinding.InverseBindingListener cardFieldNumber2androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of cardModel.cardField2.getValue()
            //         is cardModel.getCardField2().setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cardFieldNumber2);
            // localize variables for thread safety
            // cardModel.getCardField2()
            androidx.lifecycle.MutableLiveData<java.lang.String> cardModelCardField2 = null;
            // cardModel != null
            boolean cardModelJavaLangObjectNull = false;
            // cardModel
            com.calretra.demo.content.paymentcard.CardModel cardModel = mCardModel;
            // cardModel.getCardField2() != null
            boolean cardModelCardField2JavaLangObjectNull = false;



            cardModelJavaLangObjectNull = (cardModel) != (null);
            if (cardModelJavaLangObjectNull) {


                cardModelCardField2 = cardModel.getCardField2();

                cardModelCardField2JavaLangObjectNull = (cardModelCardField2) != (null);
                if (cardModelCardField2JavaLangObjectNull) {




                    cardModelCardField2.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * cardFieldNumber3 writes to getCardField3(); the change returns through slot 7 as bit 0x80.
     */
    private androidx.databinding.InverseBindingListener cardFieldNumber3androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of cardModel.cardField3.getValue()
            //         is cardModel.getCardField3().setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cardFieldNumber3);
            // localize variables for thread safety
            // cardModel.getCardField3()
            androidx.lifecycle.MutableLiveData<java.lang.String> cardModelCardField3 = null;
            // cardModel != null
            boolean cardModelJavaLangObjectNull = false;
            // cardModel
            com.calretra.demo.content.paymentcard.CardModel cardModel = mCardModel;
            // cardModel.getCardField3() != null
            boolean cardModelCardField3JavaLangObjectNull = false;



            cardModelJavaLangObjectNull = (cardModel) != (null);
            if (cardModelJavaLangObjectNull) {


                cardModelCardField3 = cardModel.getCardField3();

                cardModelCardField3JavaLangObjectNull = (cardModelCardField3) != (null);
                if (cardModelCardField3JavaLangObjectNull) {




                    cardModelCardField3.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * cardFieldNumber4 writes to getCardField4(); the change returns through slot 0 as bit 0x1.
     */
    private androidx.databinding.InverseBindingListener cardFieldNumber4androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of cardModel.cardField4.getValue()
            //         is cardModel.getCardField4().setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cardFieldNumber4);
            // localize variables for thread safety
            // cardModel.getCardField4()
            androidx.lifecycle.MutableLiveData<java.lang.String> cardModelCardField4 = null;
            // cardModel.getCardField4() != null
            boolean cardModelCardField4JavaLangObjectNull = false;
            // cardModel != null
            boolean cardModelJavaLangObjectNull = false;
            // cardModel
            com.calretra.demo.content.paymentcard.CardModel cardModel = mCardModel;



            cardModelJavaLangObjectNull = (cardModel) != (null);
            if (cardModelJavaLangObjectNull) {


                cardModelCardField4 = cardModel.getCardField4();

                cardModelCardField4JavaLangObjectNull = (cardModelCardField4) != (null);
                if (cardModelCardField4JavaLangObjectNull) {




                    cardModelCardField4.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // State
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree and fills a 16-slot array: the ten bound views at 0 to 9
     * and the six id-mapped views from sViewsWithIds at 10 to 15.
     */
    public CardLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * The 9 passed to the base class is the number of observed-value slots, matching the ids 0 to
     * 8 used by updateLiveDataRegistration and onFieldChange.
     */
    private CardLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[13]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[8]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[11]
            );
        // The view tags have served their purpose once mapBindings has located the views, so they
        // are cleared; setRootTag then marks the root so the binding can be looked up from it.
        this.cardBrandIcon.setTag(null);
        this.cardFieldCvv.setTag(null);
        this.cardFieldExpiresMonth.setTag(null);
        this.cardFieldExpiresYear.setTag(null);
        this.cardFieldNameOnCard.setTag(null);
        this.cardFieldNumber1.setTag(null);
        this.cardFieldNumber2.setTag(null);
        this.cardFieldNumber3.setTag(null);
        this.cardFieldNumber4.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the -1L start value with 0x400 and schedules the first full pass, which also
        // installs the eight text watchers.
        invalidateAll();
    }

    /**
     * Assigns exactly 0x400 rather than or-ing it in; every read and view-update mask in
     * executeBindings includes 0x400, so this one bit refreshes every view and reinstalls the
     * watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1024L;
        }
        requestRebind();
    }

    /**
     * True from the moment any change is recorded until executeBindings clears the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.cardModel is accepted; any other id returns false and changes nothing, and a value
     * of the wrong type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.cardModel == variableId) {
            setCardModel((com.calretra.demo.content.paymentcard.CardModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before marking 0x200 so the pass that requestRebind schedules reads the new
     * one. Every read mask includes 0x200, so a new model, or null, re-reads and re-registers all
     * nine LiveData and rewrites all views.
     */
    @Override
    public void setCardModel(@Nullable com.calretra.demo.content.paymentcard.CardModel CardModel) {
        this.mCardModel = CardModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // Lets callbacks registered on this binding as an Observable react to the new cardModel.
        notifyPropertyChanged(BR.cardModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration, so slot 2 is the only Integer
     * LiveData and every other slot is a String one. Unknown slots return false, which requests no
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCardModelCardField4((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeCardModelCardField2((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeCardModelCardBrandDrawableId((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeCardModelExpiresYear((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeCardModelNameOnCard((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeCardModelExpiresMonth((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeCardModelCardField1((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeCardModelCardField3((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeCardModelCvv((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData changes are reported with BR._all, so only that id sets the bit; returning true
     * tells the base class to schedule a rebind.
     */
    private boolean onChangeCardModelCardField4(androidx.lifecycle.MutableLiveData<java.lang.String> CardModelCardField4, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, bit 0x2: a change to cardField2 refreshes cardFieldNumber2 only.
     */
    private boolean onChangeCardModelCardField2(androidx.lifecycle.MutableLiveData<java.lang.String> CardModelCardField2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4: re-runs the brand-icon branch, which may load a new drawable or clear the
     * icon.
     */
    private boolean onChangeCardModelCardBrandDrawableId(androidx.lifecycle.MutableLiveData<java.lang.Integer> CardModelCardBrandDrawableId, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8: refreshes cardFieldExpiresYear.
     */
    private boolean onChangeCardModelExpiresYear(androidx.lifecycle.MutableLiveData<java.lang.String> CardModelExpiresYear, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10: refreshes cardFieldNameOnCard.
     */
    private boolean onChangeCardModelNameOnCard(androidx.lifecycle.MutableLiveData<java.lang.String> CardModelNameOnCard, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, bit 0x20: refreshes cardFieldExpiresMonth.
     */
    private boolean onChangeCardModelExpiresMonth(androidx.lifecycle.MutableLiveData<java.lang.String> CardModelExpiresMonth, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, bit 0x40: refreshes cardFieldNumber1.
     */
    private boolean onChangeCardModelCardField1(androidx.lifecycle.MutableLiveData<java.lang.String> CardModelCardField1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, bit 0x80: refreshes cardFieldNumber3.
     */
    private boolean onChangeCardModelCardField3(androidx.lifecycle.MutableLiveData<java.lang.String> CardModelCardField3, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, bit 0x100: refreshes cardFieldCvv.
     */
    private boolean onChangeCardModelCvv(androidx.lifecycle.MutableLiveData<java.lang.String> CardModelCvv, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Works on a local copy so branch bits 0x800 and 0x1000 can be added without touching the
        // shared mask.
        long dirtyFlags = 0;
        // Takes and clears the mask under the same lock the setters use, so a change recorded
        // during this pass sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String cardModelCardField4GetValue = null;
        int cardModelCardBrandDrawableIdJavaLangIntegerNullGetValueCardModelCardBrandDrawableIdJavaLangIntegerNullUnboxCardModelCardBrandDrawableIdGetValueCardModelCardBrandDrawableIdJavaLangObjectNull = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> cardModelCardBrandDrawableId = null;
        java.lang.Integer cardModelCardBrandDrawableIdGetValue = null;
        java.lang.String cardModelCardField2GetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> cardModelExpiresYear = null;
        java.lang.String cardModelExpiresYearGetValue = null;
        android.graphics.drawable.Drawable cardModelCardBrandDrawableIdViewGetContextCardModelCardBrandDrawableIdGetValueCardModelCardBrandDrawableIdJavaLangObjectNullCardModelCardBrandDrawableIdGetValue = null;
        java.lang.String cardModelCvvGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> cardModelCvv = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> cardModelCardField4 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> cardModelCardField2 = null;
        boolean cardModelCardBrandDrawableIdJavaLangObjectNull = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> cardModelExpiresMonth = null;
        // Read once; every block below works on this model even if setCardModel runs during the
        // pass.
        com.calretra.demo.content.paymentcard.CardModel cardModel = mCardModel;
        java.lang.String cardModelExpiresMonthGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> cardModelNameOnCard = null;
        java.lang.String cardModelNameOnCardGetValue = null;
        java.lang.String cardModelCardField1GetValue = null;
        java.lang.String cardModelCardField3GetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> cardModelCardField1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> cardModelCardField3 = null;

        // 0x7ff covers bits 0x1 through 0x400; with none of them set no LiveData needs reading.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x601 is 0x400 full refresh, 0x200 new model and 0x1 cardField4 changed; any one of
            // the three re-reads this property.
            if (((dirtyFlags & 0x601L) != 0)) {
                    if (cardModel != null) {
                        // read cardModel.getCardField4()
                        cardModelCardField4 = cardModel.getCardField4();
                    }
                    // Called even when the LiveData is null: slot 0 is moved to the current
                    // LiveData, or emptied when there is none, so a replaced model stops driving
                    // this field.
                    updateLiveDataRegistration(0, cardModelCardField4);


                    // A null LiveData leaves the value null, which setText later receives.
                    if (cardModelCardField4 != null) {
                        // read cardModel.cardField4.getValue()
                        cardModelCardField4GetValue = cardModelCardField4.getValue();
                    }
            }
            if (((dirtyFlags & 0x602L) != 0)) {
                    if (cardModel != null) {
                        // read cardModel.getCardField2()
                        cardModelCardField2 = cardModel.getCardField2();
                    }
                    updateLiveDataRegistration(1, cardModelCardField2);


                    if (cardModelCardField2 != null) {
                        // read cardModel.cardField2.getValue()
                        cardModelCardField2GetValue = cardModelCardField2.getValue();
                    }
            }
            // safeUnbox turns a null Integer into 0, and only a value above 0 selects the
            // drawable. Example: null or 0 gives 0, not above 0, so 0x800 and the icon is cleared;
            // a positive resource id gives 0x1000 and the drawable is loaded below.
            if (((dirtyFlags & 0x604L) != 0)) {
                    if (cardModel != null) {
                        // read cardModel.getCardBrandDrawableId()
                        cardModelCardBrandDrawableId = cardModel.getCardBrandDrawableId();
                    }
                    updateLiveDataRegistration(2, cardModelCardBrandDrawableId);


                    if (cardModelCardBrandDrawableId != null) {
                        // read cardModel.cardBrandDrawableId.getValue()
                        cardModelCardBrandDrawableIdGetValue = cardModelCardBrandDrawableId.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(cardModel.cardBrandDrawableId.getValue())
                    cardModelCardBrandDrawableIdJavaLangIntegerNullGetValueCardModelCardBrandDrawableIdJavaLangIntegerNullUnboxCardModelCardBrandDrawableIdGetValueCardModelCardBrandDrawableIdJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(cardModelCardBrandDrawableIdGetValue);


                    // read (cardModel.cardBrandDrawableId.getValue()) > (0)
                    cardModelCardBrandDrawableIdJavaLangObjectNull = ((cardModelCardBrandDrawableIdJavaLangIntegerNullGetValueCardModelCardBrandDrawableIdJavaLangIntegerNullUnboxCardModelCardBrandDrawableIdGetValueCardModelCardBrandDrawableIdJavaLangObjectNull) > (0));
                // The branch bit goes only into the local copy and decides whether
                // ContextCompat.getDrawable runs.
                if((dirtyFlags & 0x604L) != 0) {
                    if(cardModelCardBrandDrawableIdJavaLangObjectNull) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
            }
            // 0x608 is 0x400, 0x200 and 0x8 for expiresYear.
            if (((dirtyFlags & 0x608L) != 0)) {
                    if (cardModel != null) {
                        // read cardModel.getExpiresYear()
                        cardModelExpiresYear = cardModel.getExpiresYear();
                    }
                    updateLiveDataRegistration(3, cardModelExpiresYear);


                    if (cardModelExpiresYear != null) {
                        // read cardModel.expiresYear.getValue()
                        cardModelExpiresYearGetValue = cardModelExpiresYear.getValue();
                    }
            }
            // 0x610 is 0x400, 0x200 and 0x10 for nameOnCard.
            if (((dirtyFlags & 0x610L) != 0)) {
                    if (cardModel != null) {
                        // read cardModel.getNameOnCard()
                        cardModelNameOnCard = cardModel.getNameOnCard();
                    }
                    updateLiveDataRegistration(4, cardModelNameOnCard);


                    if (cardModelNameOnCard != null) {
                        // read cardModel.nameOnCard.getValue()
                        cardModelNameOnCardGetValue = cardModelNameOnCard.getValue();
                    }
            }
            // 0x620 is 0x400, 0x200 and 0x20 for expiresMonth.
            if (((dirtyFlags & 0x620L) != 0)) {
                    if (cardModel != null) {
                        // read cardModel.getExpiresMonth()
                        cardModelExpiresMonth = cardModel.getExpiresMonth();
                    }
                    updateLiveDataRegistration(5, cardModelExpiresMonth);


                    if (cardModelExpiresMonth != null) {
                        // read cardModel.expiresMonth.getValue()
                        cardModelExpiresMonthGetValue = cardModelExpiresMonth.getValue();
                    }
            }
            // 0x640 is 0x400, 0x200 and 0x40 for cardField1.
            if (((dirtyFlags & 0x640L) != 0)) {
                    if (cardModel != null) {
                        // read cardModel.getCardField1()
                        cardModelCardField1 = cardModel.getCardField1();
                    }
                    updateLiveDataRegistration(6, cardModelCardField1);


                    if (cardModelCardField1 != null) {
                        // read cardModel.cardField1.getValue()
                        cardModelCardField1GetValue = cardModelCardField1.getValue();
                    }
            }
            // 0x680 is 0x400, 0x200 and 0x80 for cardField3.
            if (((dirtyFlags & 0x680L) != 0)) {
                    if (cardModel != null) {
                        // read cardModel.getCardField3()
                        cardModelCardField3 = cardModel.getCardField3();
                    }
                    updateLiveDataRegistration(7, cardModelCardField3);


                    if (cardModelCardField3 != null) {
                        // read cardModel.cardField3.getValue()
                        cardModelCardField3GetValue = cardModelCardField3.getValue();
                    }
            }
            // 0x700 is 0x400, 0x200 and 0x100 for cvv.
            if (((dirtyFlags & 0x700L) != 0)) {
                    if (cardModel != null) {
                        // read cardModel.getCvv()
                        cardModelCvv = cardModel.getCvv();
                    }
                    updateLiveDataRegistration(8, cardModelCvv);


                    if (cardModelCvv != null) {
                        // read cardModel.cvv.getValue()
                        cardModelCvvGetValue = cardModelCvv.getValue();
                    }
            }
        }
        // Only reached when the unboxed id is above 0, so getDrawable is never asked for 0 or a
        // negative id; the drawable is resolved against the root view's context.
        if ((dirtyFlags & 0x1000L) != 0) {

                // read androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), androidx.databinding.ViewDataBinding.safeUnbox(cardModel.getCardBrandDrawableId().getValue()))
                cardModelCardBrandDrawableIdViewGetContextCardModelCardBrandDrawableIdGetValueCardModelCardBrandDrawableIdJavaLangObjectNullCardModelCardBrandDrawableIdGetValue = androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), cardModelCardBrandDrawableIdJavaLangIntegerNullGetValueCardModelCardBrandDrawableIdJavaLangIntegerNullUnboxCardModelCardBrandDrawableIdGetValueCardModelCardBrandDrawableIdJavaLangObjectNull);
        }
        // For an id of 0 or below the icon gets null, which removes any earlier brand image.
        if (((dirtyFlags & 0x604L) != 0)) {
            if(cardModelCardBrandDrawableIdJavaLangObjectNull) {
                cardModelCardBrandDrawableIdViewGetContextCardModelCardBrandDrawableIdGetValueCardModelCardBrandDrawableIdJavaLangObjectNullCardModelCardBrandDrawableIdGetValue = cardModelCardBrandDrawableIdViewGetContextCardModelCardBrandDrawableIdGetValueCardModelCardBrandDrawableIdJavaLangObjectNullCardModelCardBrandDrawableIdGetValue;
            }
            else {
                cardModelCardBrandDrawableIdViewGetContextCardModelCardBrandDrawableIdGetValueCardModelCardBrandDrawableIdJavaLangObjectNullCardModelCardBrandDrawableIdGetValue = null;
            }
        }
        // Runs on a new model, a brand-id change or a full refresh, and never otherwise touches
        // cardBrandIcon.
        if (((dirtyFlags & 0x604L) != 0)) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.cardBrandIcon, cardModelCardBrandDrawableIdViewGetContextCardModelCardBrandDrawableIdGetValueCardModelCardBrandDrawableIdJavaLangObjectNullCardModelCardBrandDrawableIdGetValue);
        }
        // setText receives null when the model is null, when getCvv() returns null, or when the
        // LiveData holds null.
        if ((dirtyFlags & 0x700L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardFieldCvv, cardModelCvvGetValue);
        }
        // Watchers are attached only on the 0x400 pass because they depend on no model value; the
        // same listener objects are passed each time.
        if ((dirtyFlags & 0x400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cardFieldCvv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cardFieldCvvandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cardFieldExpiresMonth, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cardFieldExpiresMonthandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cardFieldExpiresYear, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cardFieldExpiresYearandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cardFieldNameOnCard, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cardFieldNameOnCardandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cardFieldNumber1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cardFieldNumber1androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cardFieldNumber2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cardFieldNumber2androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cardFieldNumber3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cardFieldNumber3androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cardFieldNumber4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cardFieldNumber4androidTextAttrChanged);
        }
        // Month field refreshed on 0x20, 0x200 or 0x400.
        if ((dirtyFlags & 0x620L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardFieldExpiresMonth, cardModelExpiresMonthGetValue);
        }
        // Year field refreshed on 0x8, 0x200 or 0x400.
        if ((dirtyFlags & 0x608L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardFieldExpiresYear, cardModelExpiresYearGetValue);
        }
        // Name field refreshed on 0x10, 0x200 or 0x400.
        if ((dirtyFlags & 0x610L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardFieldNameOnCard, cardModelNameOnCardGetValue);
        }
        // cardFieldNumber1 is refreshed on 0x40; bit order follows registration slots, not the
        // order of the fields on screen.
        if ((dirtyFlags & 0x640L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardFieldNumber1, cardModelCardField1GetValue);
        }
        // cardFieldNumber2 is refreshed on 0x2.
        if ((dirtyFlags & 0x602L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardFieldNumber2, cardModelCardField2GetValue);
        }
        // cardFieldNumber3 is refreshed on 0x80.
        if ((dirtyFlags & 0x680L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardFieldNumber3, cardModelCardField3GetValue);
        }
        // cardFieldNumber4 uses the lowest bit, 0x1, because its LiveData took slot 0.
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardFieldNumber4, cardModelCardField4GetValue);
        }
    }
}
