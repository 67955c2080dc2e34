/*
 * Typed access to the card_layout views, which include images, labels, a container and nine
 * AppCompatEditText fields: four cardFieldNumber fields, cardFieldLong, expiry month and year, CVV
 * and name on card. Besides the views, the binding holds one bindable CardModel, which a subclass
 * sets through setCardModel and getCardModel reads back. The inflate overloads build the layout
 * from resources, and the bind overloads wrap a view already inflated from it. Each shorter
 * overload fills in the default binding component and forwards to a longer one.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;
import com.calretra.demo.content.paymentcard.CardModel;

public abstract class CardLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cardBackground;

  @NonNull
  public final ImageView cardBrandIcon;

  @NonNull
  public final TextView cardCvvLabel;

  @NonNull
  public final TextView cardDateSeparator;

  @NonNull
  public final AppCompatEditText cardFieldCvv;

  @NonNull
  public final AppCompatEditText cardFieldExpiresMonth;

  @NonNull
  public final AppCompatEditText cardFieldExpiresYear;

  @NonNull
  public final AppCompatEditText cardFieldLong;

  @NonNull
  public final AppCompatEditText cardFieldNameOnCard;

  @NonNull
  public final AppCompatEditText cardFieldNumber1;

  @NonNull
  public final AppCompatEditText cardFieldNumber2;

  @NonNull
  public final AppCompatEditText cardFieldNumber3;

  @NonNull
  public final AppCompatEditText cardFieldNumber4;

  @NonNull
  public final LinearLayout cardNumberContainer;

  @NonNull
  public final ImageView cardScan;

  @Bindable
  protected CardModel mCardModel;

  /**
   * Takes the fifteen views in the same order as the field declarations, and each is assigned to
   * its field by position, so a subclass must pass them in exactly this order.
   */
  protected CardLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cardBackground, ImageView cardBrandIcon, TextView cardCvvLabel,
      TextView cardDateSeparator, AppCompatEditText cardFieldCvv,
      AppCompatEditText cardFieldExpiresMonth, AppCompatEditText cardFieldExpiresYear,
      AppCompatEditText cardFieldLong, AppCompatEditText cardFieldNameOnCard,
      AppCompatEditText cardFieldNumber1, AppCompatEditText cardFieldNumber2,
      AppCompatEditText cardFieldNumber3, AppCompatEditText cardFieldNumber4,
      LinearLayout cardNumberContainer, ImageView cardScan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardBackground = cardBackground;
    this.cardBrandIcon = cardBrandIcon;
    this.cardCvvLabel = cardCvvLabel;
    this.cardDateSeparator = cardDateSeparator;
    this.cardFieldCvv = cardFieldCvv;
    this.cardFieldExpiresMonth = cardFieldExpiresMonth;
    this.cardFieldExpiresYear = cardFieldExpiresYear;
    this.cardFieldLong = cardFieldLong;
    this.cardFieldNameOnCard = cardFieldNameOnCard;
    this.cardFieldNumber1 = cardFieldNumber1;
    this.cardFieldNumber2 = cardFieldNumber2;
    this.cardFieldNumber3 = cardFieldNumber3;
    this.cardFieldNumber4 = cardFieldNumber4;
    this.cardNumberContainer = cardNumberContainer;
    this.cardScan = cardScan;
  }

  /**
   * A subclass implements this and is expected to store the value in mCardModel, because
   * getCardModel only reads that field.
   */
  public abstract void setCardModel(@Nullable CardModel cardModel);

  /**
   * Returns null before any model has been stored.
   */
  @Nullable
  public CardModel getCardModel() {
    return mCardModel;
  }

  /**
   * When attachToRoot is false, root only provides layout parameters and may be null.
   */
  @NonNull
  public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The card_layout resource id passed here decides which views are created and bound.
   */
  @NonNull
  @Deprecated
  public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CardLayoutBinding>inflateInternal(inflater, R.layout.card_layout, root, attachToRoot, component);
  }

  /**
   * Without a parent, the inflated tree is detached and has no parent layout parameters.
   */
  @NonNull
  public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CardLayoutBinding>inflateInternal(inflater, R.layout.card_layout, null, false, component);
  }

  /**
   * Uses the default binding component.
   */
  public static CardLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only when the view came from card_layout.
   */
  @Deprecated
  public static CardLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (CardLayoutBinding)bind(component, view, R.layout.card_layout);
  }
}
