/*
 * Tracks the checkout's chosen payment method, delivery address and pickup store, and publishes
 * them as a list of PaymentsItem rows through LiveData. A PaymentOption arrives through
 * onPaymentMethodReceived and is expanded into a sorted list of PaymentMethod entries. One entry
 * is auto-selected, saved as the default, and used to work out which of delivery and store pickup
 * are enabled, which in turn may pick an address or a store. Every state change rebuilds the
 * payment, delivery and pickup rows. User taps return through onOptionValueSelected and
 * onStoreSelected, and taps on "add" rows post one-shot events instead of changing state. Most
 * lookups read the stored paymentOption, so it must be received before delivery or pickup can be
 * enabled.
 */
package com.calretra.demo.content.product;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calretra.arch.lifecycle.SingleLiveEvent;
import com.calretra.base.R;
import com.calretra.common.StringProvider;
import com.calretra.common.dataprovider.payment.PaymentMethodProvider;
import com.calretra.common.location.LocationHelperImplKt;
import com.calretra.common.location.CalretraLocationKt;
import com.calretra.config.RemoteConfigHelper;
import com.calretra.demo.content.addressbook.AddressBookManagerHelper;
import com.calretra.demo.content.checkout.StoreDetailsKt;
import com.calretra.demo.content.common.AddNewAddressEvent;
import com.calretra.demo.content.common.AddNewCardEvent;
import com.calretra.demo.content.paymentsmethod.WalletManagerHelper;
import com.calretra.demo.content.product.item.PaymentsItem;
import com.calretra.demo.utilities.NumberUtilsKt;
import com.calretra.demo.utilities.PaymentUtils;
import com.calretra.demo.utilities.CalretraPaymentMethod;
import com.calretra.sdk.location.LocationDependencyProvider;
import com.calretra.sdk.location.LocationHelper;
import com.calretra.sdk.location.LocationWrapper;
import com.calretra.sdk.model.customer.Address;
import com.calretra.sdk.model.customer.PaymentCard;
import com.calretra.sdk.model.shop.PaymentOption;
import com.calretra.sdk.model.shop.StoreDetails;
import com.calretra.sdk.model.shop.SupportedDeliveryMethod;
import com.calretra.sdk.model.shop.SupportedPaymentMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class PaymentsHelper {

    private final StringProvider stringProvider;
    private final PaymentMethodProvider paymentMethodProvider;
    private final AddressBookManagerHelper addressBookManagerHelper;
    private final WalletManagerHelper walletManagerHelper;
    private final LocationHelper locationHelper;

    /**
     * Full sorted result of the last assemblePaymentMethods call, including hidden types; it is
     * cleared and refilled in place. Row positions index visiblePaymentMethods(), not this list.
     */
    private final List<PaymentMethod> paymentMethods = new ArrayList<>();
    private PaymentMethod selectedPaymentMethod;
    /**
     * Updated only when a card-less method is tapped, and used solely to decide whether that tap
     * changed the selection.
     */
    private PaymentMethod previouslySelectedPaymentMethod;
    private CardWrapper selectedPaymentCard;
    /**
     * Starting at NOT_SELECTED makes the first updateDeliveryMethods run selectShippingMethod.
     * setSelectedAddress with a non-null address switches this to DELIVERY and clears
     * selectedShipping, and setSelectedShipping switches it to IN_STORE_PICKUP and clears
     * selectedAddress, so at most one of the two is held after either setter.
     */
    private DeliveryMethod selectedDeliveryMethod = DeliveryMethod.NOT_SELECTED;
    private Address selectedAddress;
    private SupportedDeliveryMethod selectedShipping;
    /**
     * Source of both the payment methods and the delivery methods. After onPaymentOptionUsed it is
     * null, so there are no supported delivery methods, isDeliveryMethodProvided is false and
     * isAlwaysZeroPrice is true.
     */
    private PaymentOption paymentOption;
    private boolean deliveryEnabled;
    private boolean storePickupEnabled;
    /**
     * Recomputed by assemblePaymentMethods only when the option carries a non-null method list;
     * otherwise it keeps its previous value. It is passed on to isCvvMissing.
     */
    private boolean payWithCardEnabled;
    /**
     * Address count captured once at construction; onAddressAdded compares the current count
     * against it.
     */
    private final int numberOfAddresses;
    private boolean hasOnlyVirtualProducts;
    private boolean hasZeroPrice;
    /**
     * When true, addItemPayment leaves out the payment row.
     */
    private boolean isAct;

    private final MutableLiveData<List<PaymentsItem>> liveDataPaymentsItems = new MutableLiveData<>();
    private final SingleLiveEvent<AddNewAddressEvent> addNewAddressSingleLiveEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<AddNewCardEvent> addNewCardSingleLiveEvent = new SingleLiveEvent<>();

    public static final String DELIVERY_OPTION_NEW_ADDRESS_PLACEHOLDER = "delivery.option.new.address.placeholder";

    public PaymentsHelper(
            AddressBookManagerHelper addressBookManagerHelper,
            WalletManagerHelper walletManagerHelper,
            StringProvider stringProvider,
            LocationHelper locationHelper,
            PaymentMethodProvider paymentMethodProvider
    ) {
        this.stringProvider = stringProvider;
        this.paymentMethodProvider = paymentMethodProvider;
        this.addressBookManagerHelper = addressBookManagerHelper;
        this.walletManagerHelper = walletManagerHelper;
        this.locationHelper = locationHelper;
        // Read here only, so the address book must already be populated for onAddressAdded's
        // comparison to mean anything.
        numberOfAddresses = addressBookManagerHelper.getAddresses().size();
    }

    public LiveData<AddNewAddressEvent> getAddNewAddressLiveEvent() {
        return addNewAddressSingleLiveEvent;
    }

    public LiveData<AddNewCardEvent> getAddNewCardLiveEvent() {
        return addNewCardSingleLiveEvent;
    }

    public LiveData<List<PaymentsItem>> paymentItems() {
        return liveDataPaymentsItems;
    }

    /**
     * Rebuilds the rows at once. When true, the delivery and pickup rows are dropped, and the next
     * updateDeliveryMethods leaves both flags false.
     */
    public void setHasOnlyVirtualProducts(boolean hasOnlyVirtualProducts) {
        this.hasOnlyVirtualProducts = hasOnlyVirtualProducts;
        updateAdapter();
    }

    /**
     * Only hides the payment row if, in addition, every delivery option is priced at zero (see
     * isAlwaysZeroPrice).
     */
    public void setHasZeroPrice(boolean hasZeroPrice) {
        this.hasZeroPrice = hasZeroPrice;
        updateAdapter();
    }

    /**
     * Stores the flag without rebuilding the rows, so it takes effect at the next updateAdapter.
     */
    public void init(boolean isAct) {
        this.isAct = isAct;
    }

    /**
     * Returns true only when a tap replaced the current payment method or address. Taps on "add"
     * rows post an event and return false, and PICKUP taps are handled by onStoreSelected instead.
     */
    public boolean onOptionValueSelected(@NonNull PaymentsItem paymentsItem, int position) {
        Timber.d("onOptionValueSelected: " + position + ", item: " + paymentsItem.toString());
        boolean selectedItemChanged = false;
        switch (paymentsItem.type) {
            case PAYMENT:
                // The position can index visiblePaymentMethods() directly because
                // getPaymentOptions builds one row per visible method in the same order.
                if (paymentsItem.values.get(position).getType() != ProductPaymentOptionType.ADD_ITEM) {
                    CardWrapper prevPaymentCard = selectedPaymentCard;
                    PaymentMethod paymentMethod = visiblePaymentMethods().get(position);
                    setSelectedPaymentMethod(paymentMethod);
                    CardWrapper pc = paymentMethod.getCard();
                    if (pc != null) {
                        // For card methods the change is judged against the card held before the
                        // selection, which setSelectedPaymentMethod has just overwritten.
                        selectedItemChanged = !paymentMethod.getCard().equals(prevPaymentCard);
                    } else {
                        // Card-less methods have no card to compare, so the last tapped card-less
                        // method is remembered instead. Example: tapping the same card-less method
                        // twice returns true, then false.
                        selectedItemChanged = !paymentMethod.equals(previouslySelectedPaymentMethod);
                        previouslySelectedPaymentMethod = paymentMethod;
                    }
                } else {
                    addNewCardSingleLiveEvent.postValue(new AddNewCardEvent());
                }
                break;
            case DELIVERY:
                // With the add-address flag off, getDeliveryOptions builds no add row, so every
                // position is an address. With it on, only the trailing ADD_ITEM row posts the
                // event. Positions match getAddresses() because the rows are built from that list
                // in order.
                if (!RemoteConfigHelper.INSTANCE.is("add_address_from_payment_view_enabled") || paymentsItem.values.get(position).getType() != ProductPaymentOptionType.ADD_ITEM) {
                    // The previous address is read before the address book's selected shipping
                    // method is overwritten on the next lines. The new address also becomes the
                    // default, which getDeliveryOptions uses to mark the ticked row.
                    Address prevAddress = addressBookManagerHelper.getSelectedShippingMethod().getAddress();
                    Address address = getAddresses().get(position);
                    addressBookManagerHelper.setDefaultAddress(address);
                    addressBookManagerHelper.getSelectedShippingMethod().setAddress(address);
                    setSelectedAddress(address);
                    // A null entry counts as no change, even though the state above was still
                    // written.
                    selectedItemChanged = address != null && !address.equals(prevAddress);
                } else {
                    addNewAddressSingleLiveEvent.postValue(new AddNewAddressEvent());
                }
                break;
            case PICKUP:
                // nothing to do here
                break;
        }
        return selectedItemChanged;
    }

    List<SupportedDeliveryMethod> getSupportedDeliveryMethods() {
        // Empty unless a payment method is selected, pickup is enabled and an option is held.
        // Otherwise the option's methods pass through filterShippingMethodPickup. Because
        // storePickupEnabled gates it, getStores, the pickup row and getDefaultDeliveryMethod all
        // see nothing while pickup is off.
        List<SupportedDeliveryMethod> ldm = selectedPaymentMethod != null && storePickupEnabled && paymentOption != null ? paymentOption.getSupportedDeliveryMethods() : null;
        if (ldm == null) {
            ldm = Collections.emptyList();
        } else {
            ldm = PaymentsHelperUtils.filterShippingMethodPickup(ldm);
        }
        return ldm;
    }

    /**
     * Yields one StoreDetails per supported method. When a last known location exists, the list is
     * sorted by distance, with each store's location converted using the location provider's
     * coordinate system; otherwise method order is kept. addItemPickup calls this on every row
     * rebuild.
     */
    public List<StoreDetails> getStores() {
        List<SupportedDeliveryMethod> deliveryMethods = getSupportedDeliveryMethods();
        List<StoreDetails> stores = new ArrayList<>(deliveryMethods.size());
        for (SupportedDeliveryMethod dm : deliveryMethods) {
            stores.add(dm.getShippingDetails().getStoreDetails());
        }
        LocationWrapper location = locationHelper.getLastKnownLocation();
        return location != null
                ? LocationHelperImplKt.sortByDistance(
                stores, location, sd -> CalretraLocationKt.toLocation(sd.getLocation(), LocationDependencyProvider.locationProvider().getCoordinateSystem())
        ) : stores;
    }

    /**
     * Matches by pickup store id against the same methods getStores used. The first match is
     * written to the address book's selected shipping method and becomes the selected shipping.
     * With no match, state is left unchanged and only an error is logged.
     */
    public void onStoreSelected(@NonNull StoreDetails storeDetails) {
        Timber.d("onStoreSelected: %s", storeDetails);
        List<SupportedDeliveryMethod> deliveryMethods = getSupportedDeliveryMethods();
        for (SupportedDeliveryMethod dm : deliveryMethods) {
            if (isPickupStoreEquals(dm, storeDetails.getPickupStoreId())) {
                addressBookManagerHelper.getSelectedShippingMethod().setPickupStore(storeDetails.getPickupStoreId());
                setSelectedShipping(dm);
                return;
            }
        }
        Timber.e("unknown store");
    }

    /**
     * The order matters. The card and selection are set before updateDeliveryMethods reads them,
     * and updateAdapter runs last so the rows reflect both the payment choice and any address or
     * store that updateDeliveryMethods picked.
     */
    private void setSelectedPaymentMethod(PaymentMethod paymentMethod) {
        Timber.d("setSelectedPaymentMethod: %s", paymentMethod);
        selectedPaymentMethod = paymentMethod;
        selectedPaymentCard = paymentMethod.getCard();
        savePaymentMethod(paymentMethod);
        updateDeliveryMethods();
        updateAdapter();
    }

    /**
     * Saves the type, and for card types the card id as well. detectPaymentMethod and
     * getPaymentMethodByType later read these to restore the same entry.
     */
    private void savePaymentMethod(PaymentMethod paymentMethod) {
        Timber.d("savePaymentMethod: %s", paymentMethod);
        paymentMethodProvider.setDefaultCalretraPaymentMethod(paymentMethod.getType());
        if (paymentMethod.getType().isPaymentByCard()) {
            CardWrapper cardWrapper = paymentMethod.getCard();
            if (cardWrapper != null) {
                walletManagerHelper.setDefaultPaymentCardId(cardWrapper.getId());
            }
        }
    }

    private void setSelectedPaymentCard(CardWrapper card) {
        Timber.d("setSelectedPaymentCard: %s", card);
        selectedPaymentCard = card;
        updateAdapter();
    }

    /**
     * The delivery and pickup flags are reset first so none survives from an earlier option. If
     * auto-selection then picks nothing, they stay false and the delivery and pickup rows are
     * hidden.
     */
    public void onPaymentMethodReceived(PaymentOption paymentOption) {
        Timber.d("onPaymentMethodReceived: %s", paymentOption);
        this.paymentOption = paymentOption;
        deliveryEnabled = false;
        storePickupEnabled = false;
        List<PaymentMethod> pm = assemblePaymentMethods(paymentOption);
        replacePaymentMethods(pm);
        autoSelectPaymentMethod();
        updateAdapter();
    }

    public void onPaymentOptionUsed() {
        // Does not rebuild the rows or the method list. A later updatePaymentMethods would
        // therefore produce an empty list.
        paymentOption = null;
    }

    public PaymentOption getPaymentOption() {
        return paymentOption;
    }

    private void replacePaymentMethods(List<PaymentMethod> pm) {
        Timber.d("replacePaymentMethods: %s", pm);
        // The list instance is kept and only its contents are swapped.
        paymentMethods.clear();
        paymentMethods.addAll(pm);
    }


    // Selects the only payment method, or otherwise the detected one if any
    public void autoSelectPaymentMethod() {
        Timber.d("autoSelectPaymentMethod");
        // An empty list leaves any earlier selectedPaymentMethod in place, even if it came from an
        // older option. A null detection result likewise leaves the selection and rows as they
        // were.
        if (!paymentMethods.isEmpty()) {
            if (paymentMethods.size() == 1) {
                setSelectedPaymentMethod(paymentMethods.get(0));
            } else {
                PaymentMethod paymentMethod = detectPaymentMethod();
                Timber.d("autoSelectedPaymentMethod: %s", paymentMethod);
                if (paymentMethod != null) {
                    setSelectedPaymentMethod(paymentMethod);
                }
            }
        }
    }

    /**
     * Priority order: a free method if present; the initial method if no type was ever saved; the
     * saved type when the current selection is the ADD_CARD entry or there is none; otherwise the
     * current selection if it still exists. That last path returns null rather than falling back.
     * Example: with a saved card type, stored default card id B and no selection, two entries of
     * that type with ids A and B give B.
     */
    private PaymentMethod detectPaymentMethod() {
        CalretraPaymentMethod lastUsedCalretraPaymentMethod = paymentMethodProvider.getDefaultCalretraPaymentMethod();
        boolean hasSelectedPMBefore = lastUsedCalretraPaymentMethod != CalretraPaymentMethod.UNKNOWN;
        PaymentMethod freePaymentMethod = getPaymentMethodByType(CalretraPaymentMethod.PAYMENT_METHOD_FREE);
        Timber.d("detectPaymentMethod: freePM: %s, hasSelectedPMBefore: %b, selectedPM: %s", freePaymentMethod, hasSelectedPMBefore, selectedPaymentMethod);
        if (freePaymentMethod != null) {
            return freePaymentMethod;
        } else if (!hasSelectedPMBefore) {
            return getInitialPaymentMethod();
        }

        if (selectedPaymentMethod != null) {
            if (selectedPaymentMethod.getType() == CalretraPaymentMethod.ADD_CARD) {
                return getLastSelectedPaymentMethod(lastUsedCalretraPaymentMethod);
            } else {
                return getUserSelectedPaymentMethod(selectedPaymentMethod);
            }
        }
        return getLastSelectedPaymentMethod(lastUsedCalretraPaymentMethod);
    }

    /**
     * Prefers the first entry for which hasStorePickupDelivery holds. Otherwise it returns the
     * first entry in sorted order, or null when the list is empty.
     */
    private PaymentMethod getInitialPaymentMethod() {
        if (!paymentMethods.isEmpty()) {
            for (PaymentMethod dm : paymentMethods) {
                if (PaymentsHelperUtils.hasStorePickupDelivery(dm)) {
                    Timber.d("getInitialPaymentMethod hasStoreOPickup %s", dm);
                    return dm;
                }
            }
            Timber.d("getInitialPaymentMethod %s", paymentMethods.get(0));
            return paymentMethods.get(0);
        } else {
            Timber.d("getInitialPaymentMethod null");
            return null;
        }
    }

    private PaymentMethod getUserSelectedPaymentMethod(PaymentMethod sp) {
        CardWrapper pc = sp.getCard();
        String cardId = pc != null ? pc.getId() : null;
        Timber.d("getUserSelectedPaymentMethod: %s, %s, %s", sp, pc, paymentMethods);
        // Returns sp itself, not the list's entry. When both cards have ids that differ, sp's card
        // id is swapped to the candidate's id and the two are compared again. If they are then
        // equal, the new id is kept, so sp now carries the refreshed id. That card object may also
        // be the one held in selectedPaymentCard.
        for (PaymentMethod pm : paymentMethods) {
            CardWrapper tpc = pm.getCard();
            String tcardId = tpc != null ? tpc.getId() : null;
            if (pm.equals(sp)) {
                Timber.d("Do not change already selected payment method but verify if it still exists: %s", sp);
                return sp;
            } else if (tcardId != null && cardId != null && !tcardId.equals(cardId)) {
                // check only id
                pc.setId(tcardId);
                if (pm.equals(sp)) {
                    Timber.d("Only card id has changed: oldId: %s, newId: %s, sp: %s", cardId, tcardId, sp);
                    return sp;
                }
                // No match with the candidate's id, so the original id is put back before the next
                // candidate is tried.
                pc.setId(cardId);
            }
        }
        Timber.d("getUserSelectedPaymentMethod: %s return null", sp);
        return null;
    }

    private PaymentMethod getLastSelectedPaymentMethod(CalretraPaymentMethod lastCalretraPaymentMethod) {
        Timber.d("getLastSelectedPaymentMethod: %s", lastCalretraPaymentMethod);
        // Falls back to the initial method when no entry of the saved type is found.
        PaymentMethod lastSelectedPaymentMethod = getPaymentMethodByType(lastCalretraPaymentMethod);
        if (lastSelectedPaymentMethod != null) {
            return lastSelectedPaymentMethod;
        }
        return getInitialPaymentMethod();
    }

    /**
     * Returns the first entry of the given type. A card entry qualifies only if its id equals the
     * stored default card id, or if none is stored.
     */
    private PaymentMethod getPaymentMethodByType(CalretraPaymentMethod lastCalretraPaymentMethod) {
        Timber.d("getPaymentMethodByType: %s", lastCalretraPaymentMethod);
        for (PaymentMethod pm : paymentMethods) {
            if (pm.getType() == lastCalretraPaymentMethod) {
                if (pm.getCard() != null) {
                    String defaultPaymentCardId = walletManagerHelper.getDefaultPaymentCardId();
                    // Skipping here lets a later entry of the same type but with the stored card
                    // id be chosen. Example: ids A then B with stored id B returns B.
                    if (defaultPaymentCardId != null && !pm.getCard().getId().equals(defaultPaymentCardId)) {
                        continue;
                    }
                    Timber.d("getPaymentMethodByType: %s, %s", lastCalretraPaymentMethod, pm);
                    return pm;
                } else {
                    // For a saved ECPAY_ADD_CARD type, the first PAYMENT_METHOD_ECPAY entry is
                    // preferred over the add entry itself when the list has one.
                    if (lastCalretraPaymentMethod == CalretraPaymentMethod.PAYMENT_METHOD_ECPAY_ADD_CARD) {
                        for (PaymentMethod pm1 : paymentMethods) {
                            if (pm1.getType() == CalretraPaymentMethod.PAYMENT_METHOD_ECPAY) {
                                Timber.d("getPaymentMethodByType: %s, %s", lastCalretraPaymentMethod, pm1);
                                return pm1;
                            }
                        }
                    }
                    Timber.d("getPaymentMethodByType: %s, %s", lastCalretraPaymentMethod, pm);
                    return pm;
                }
            }
        }
        Timber.d("getPaymentMethodByType: %s returned null", lastCalretraPaymentMethod);
        return null;
    }

    private void updateDeliveryMethods() {
        Timber.d("updateDeliveryMethods: %s", selectedPaymentMethod);
        // Without a selection, the flags keep their current values.
        if (selectedPaymentMethod == null) {
            return;
        }
        deliveryEnabled = false;
        storePickupEnabled = false;

        // A null list, or a virtual-only cart, leaves both flags false, so no shipping choice is
        // made.
        List<String> delivery = selectedPaymentMethod.getSupportedPaymentMethod().getPaymentMethodData().getSupportedDelivery();
        if (delivery == null || hasOnlyVirtualProducts) {
            return;
        }
        for (String d : delivery) {
            Timber.d("delivery: %s", d);
            // Each flag needs both the selected method to list the mode and the option to offer a
            // delivery method with the same code.
            if (d.equals(DeliveryMethod.DELIVERY.value)) {
                deliveryEnabled = isDeliveryMethodProvided(DeliveryMethod.DELIVERY);
            } else if (d.equals(DeliveryMethod.IN_STORE_PICKUP.value)) {
                storePickupEnabled = isDeliveryMethodProvided(DeliveryMethod.IN_STORE_PICKUP);
            }
        }
        Timber.d("delivery methods enabled: " + deliveryEnabled + " / " + storePickupEnabled);
        // Shipping is re-chosen when none was ever picked, or when the current choice is no longer
        // enabled. Example: a held DELIVERY choice, followed by a switch to a method that supports
        // only pickup, triggers re-selection.
        if ((selectedDeliveryMethod == DeliveryMethod.NOT_SELECTED)
                || (!deliveryEnabled && selectedDeliveryMethod == DeliveryMethod.DELIVERY)
                || (!storePickupEnabled && selectedDeliveryMethod == DeliveryMethod.IN_STORE_PICKUP)) {
            selectShippingMethod();
        }
    }

    private boolean isDeliveryMethodProvided(DeliveryMethod deliveryMethod) {
        PaymentOption po = paymentOption;
        if (po != null) {
            List<SupportedDeliveryMethod> deliveryOptions = po.getSupportedDeliveryMethods();
            for (SupportedDeliveryMethod method : deliveryOptions) {
                // Matches the method code string against the enum's value. A null option falls
                // through to false.
                if (method.getShippingMethod().getMethodCode().equals(deliveryMethod.value)) {
                    Timber.d("isDeliveryMethodProvided: TRUE %s", deliveryMethod);
                    return true;
                }
            }
        }
        Timber.d("isDeliveryMethodProvided: FALSE %s, PO: %s", deliveryMethod, paymentOption);
        return false;
    }

    // Called by:
    //  - updateDeliveryMethods
    private void selectShippingMethod() {
        Timber.d("selectShippingMethod");
        // The remote flag selects between two policies. With it on, pickup is tried first (the
        // first supported store) and the default address is used only if no store was set. Setting
        // a null default address clears the address but leaves the delivery method and store
        // unchanged.
        if (RemoteConfigHelper.INSTANCE.is("store_pickup_preselected_by_default")) {
            boolean pickupStoreWasSelected = storePickupEnabled && autoSelectPickup();
            Timber.d("storePickupEnabled: %b, deliveryEnabled: %b, pickupStoreWasSelected: %b", storePickupEnabled, deliveryEnabled, pickupStoreWasSelected);
            if (!pickupStoreWasSelected && deliveryEnabled) {
                setSelectedAddress(addressBookManagerHelper.getDefaultAddress());
            }
        } else {
            // Without the flag, a shipping method remembered in the address book wins. Its address
            // is used if delivery is enabled and it has one, else its pickup store if that store
            // is still supported.
            if (hasUserSelectedDeliveryMethodBefore()) {
                if (deliveryEnabled) {
                    Address selectedShippingMethodAddress = addressBookManagerHelper.getSelectedShippingMethod().getAddress();
                    Timber.d("storePickupEnabled: %b, deliveryEnabled: %b, address: %s", storePickupEnabled, deliveryEnabled, selectedShippingMethodAddress);
                    if (selectedShippingMethodAddress != null) {
                        setSelectedAddress(selectedShippingMethodAddress);
                        return;
                    }
                }
                if (storePickupEnabled) {
                    for (SupportedDeliveryMethod dm : getSupportedDeliveryMethods()) {
                        if (isPickupStoreEquals(dm, addressBookManagerHelper.getSelectedShippingMethod().getPickupStore())) {
                            Timber.d("storePickupEnabled: %b, deliveryEnabled: %b, store: %s", storePickupEnabled, deliveryEnabled, addressBookManagerHelper.getSelectedShippingMethod().getPickupStore());
                            setSelectedShipping(dm);
                            return;
                        }
                    }
                }
                // Shipping method was not found - clear data
                Timber.d("shipping method not found, clear last used sm and try again");
                // The retry ends only if clear() makes isEmpty() true. Otherwise this would
                // recurse again along the same path.
                addressBookManagerHelper.getSelectedShippingMethod().clear();
                selectShippingMethod();
            } else {
                // With no remembered choice, the option's default method decides.
                // getDefaultDeliveryMethod sees only the pickup-filtered list, which is empty
                // while pickup is off, so that case lands in the default branch. Example: default
                // IN_STORE_PICKUP picks a store even when a default address exists.
                DeliveryMethod deliveryMethod = getDefaultDeliveryMethod();
                Address defaultAddress = addressBookManagerHelper.getDefaultAddress();
                Timber.d("defaultDeliveryMethod: %s, defaultAddress: %s", deliveryMethod, defaultAddress);
                switch (deliveryMethod) {
                    case DELIVERY:
                        if (null != defaultAddress) {
                            setSelectedAddress(defaultAddress);
                        } else if (storePickupEnabled) {
                            autoSelectPickup();
                        }
                        break;
                    case IN_STORE_PICKUP:
                        autoSelectPickup();
                        break;
                    default:
                        if (deliveryEnabled && null != defaultAddress) {
                            setSelectedAddress(defaultAddress);
                        } else if (storePickupEnabled) {
                            autoSelectPickup();
                        }
                        break;
                }
            }
        }
    }

    private boolean hasUserSelectedDeliveryMethodBefore() {
        Timber.d("hasUserSelectedDeliveryMethodBefore: %s", addressBookManagerHelper.getSelectedShippingMethod());
        // A non-empty remembered shipping method in the address book counts as an earlier user
        // choice.
        return !addressBookManagerHelper.getSelectedShippingMethod().isEmpty();
    }

    // return true if an actual pickup store has been selected otherwise false
    private boolean autoSelectPickup() {
        // Takes the first entry in method order, not the distance-sorted order getStores returns.
        // The store picked may therefore not be the first one the user sees.
        List<SupportedDeliveryMethod> ldm = getSupportedDeliveryMethods();
        Timber.d("autoSelectPickup: %s", ldm);
        if (!ldm.isEmpty()) {
            setSelectedShipping(ldm.get(0));
            return true;
        } else {
            return false;
        }
    }

    private void setSelectedShipping(SupportedDeliveryMethod shipping) {
        Timber.d("setSelectedShipping: %s", shipping);
        selectedShipping = shipping;
        // The address is cleared unconditionally. The address book is not written here;
        // onStoreSelected does that itself.
        selectedAddress = null;
        selectedDeliveryMethod = DeliveryMethod.IN_STORE_PICKUP;
        updateAdapter();
    }

    public StoreDetails getSelectedStore() {
        // Null whenever pickup is not the current choice.
        return selectedShipping != null ? selectedShipping.getShippingDetails().getStoreDetails() : null;
    }

    public Address getSelectedAddress() {
        return selectedAddress;
    }

    public boolean isCartVirtual() {
        return hasOnlyVirtualProducts;
    }

    private void setSelectedAddress(Address address) {
        Timber.d("setSelectedAddress: %s", address);
        selectedAddress = address;
        // A null address clears selectedAddress but leaves selectedDeliveryMethod and
        // selectedShipping as they were.
        if (address != null) {
            selectedDeliveryMethod = DeliveryMethod.DELIVERY;
            selectedShipping = null;
        }
        updateAdapter();
    }

    public CardWrapper getSelectedPaymentCard() {
        return selectedPaymentCard;
    }

    public PaymentMethod getSelectedPaymentMethod() {
        return selectedPaymentMethod;
    }

    public SupportedDeliveryMethod getSelectedShipping() {
        return selectedShipping;
    }

    public DeliveryMethod getSelectedDeliveryMethod() {
        return selectedDeliveryMethod;
    }

    public PaymentMethod getPaymentMethod() {
        return selectedPaymentMethod;
    }

    public boolean isDeliveryEnabled() {
        return deliveryEnabled;
    }

    public boolean isStorePickupEnabled() {
        return storePickupEnabled;
    }

    public boolean isPayWithCardEnabled() {
        return payWithCardEnabled;
    }

    public boolean areAllRequiredOptionsSelected() {
        return true;
    }

    public boolean isCvvMissing(PaymentCard card) {
        Timber.d("isCvvMissing: %s", card);
        // The provider decides, using the current method and the flag from the last assemble.
        return paymentMethodProvider.isCvvMissing(card, getPaymentMethod(), isPayWithCardEnabled());
    }

    public void onPaymentCardAdded() {
        Timber.d("onPaymentCardAdded");
        // The card is set before the list is rebuilt from the held option. If the current
        // selection is the ADD_CARD entry, auto-selection then goes through the saved type and the
        // stored default card id.
        setSelectedPaymentCard(walletManagerHelper.getDefaultPaymentCard());
        updatePaymentMethods();
        autoSelectPaymentMethod();
    }

    public void updatePaymentMethods() {
        Timber.d("updatePaymentMethods");
        // Rebuilds from the held option without re-selecting, so selectedPaymentMethod may refer
        // to an entry that is no longer in the list.
        List<PaymentMethod> pm = assemblePaymentMethods(paymentOption);
        replacePaymentMethods(pm);
        updateAdapter();
    }

    public void onAddressAdded() {
        // Acts only when the book holds more addresses than at construction. The default address
        // is selected first, then updateDeliveryMethods runs; if delivery is not enabled for the
        // current method, that choice is replaced by selectShippingMethod.
        if (addressBookManagerHelper.getAddresses().size() > numberOfAddresses) {
            Address selectedAddress = addressBookManagerHelper.getDefaultAddress();
            setSelectedAddress(selectedAddress);
            updateDeliveryMethods();
        }
    }

    private void updateAdapter() {
        // Rows are built in payment, delivery, pickup order, but the pickup row may be inserted
        // ahead of delivery.
        List<PaymentsItem> items = new ArrayList<>();
        addItemPayment(items);
        addItemDelivery(items);
        addItemPickup(items);
        // setValue must run on the main thread, so every caller of updateAdapter must as well. A
        // fresh list is published on each call.
        liveDataPaymentsItems.setValue(items);
    }

    private void addItemPayment(List<PaymentsItem> items) {
        Timber.d("addItemPayment");
        // The row is omitted for isAct, or when the price is zero and every delivery option's
        // shipping price is also zero.
        if (isAct || (hasZeroPrice && isAlwaysZeroPrice())) return;
        String itemTitle = getString(R.string.product_option_payment_details);
        AdapterCustomOptions options = getPaymentOptions();
        // When the sole row is the pay-by-card label, the row is posted with no values and with
        // the fifth constructor flag set to true.
        if (hasOnlyPayByCardItem(options.items)) {
            items.add(new PaymentsItem(PaymentsItem.Type.PAYMENT, itemTitle, options.subtitle, options.arrowIconVisible, true, Collections.emptyList(), options.state));
        } else {
            items.add(new PaymentsItem(PaymentsItem.Type.PAYMENT, itemTitle, options.subtitle, options.arrowIconVisible, false, options.items, options.state));
        }
    }

    private boolean isAlwaysZeroPrice() {
        // True when there is no option, no delivery options, or every shipping price is zero per
        // isZero. Example: prices 0 and 0 give true; 0 and 4.99 give false.
        PaymentOption po = paymentOption;
        if (po != null) {
            List<SupportedDeliveryMethod> deliveryOptions = po.getSupportedDeliveryMethods();
            for (SupportedDeliveryMethod method : deliveryOptions) {
                if (!NumberUtilsKt.isZero(method.getShippingMethod().getPrice())) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean hasOnlyPayByCardItem(List<ProductPaymentOption> values) {
        // Compares by displayed text against the localized pay-by-card string, and requires
        // exactly one row.
        return (values.size() == 1 && values.get(0).getValue().equals(getString(R.string.alt_checkout_pay_by_card)));
    }

    private void addItemDelivery(List<PaymentsItem> items) {
        // Shown only for non-virtual carts with delivery enabled. The fifth flag is true when no
        // address rows exist and the row is not DISABLED.
        if (hasOnlyVirtualProducts || !deliveryEnabled) return;

        String itemTitle = getString(R.string.product_option_delivery_details);
        AdapterCustomOptions options = getDeliveryOptions();
        PaymentsItem paymentsItem = new PaymentsItem(PaymentsItem.Type.DELIVERY, itemTitle,
                options.subtitle, options.arrowIconVisible, options.items.isEmpty() && options.state != PaymentsItem.State.DISABLED, options.items, options.state);
        items.add(paymentsItem);
    }

    private void addItemPickup(List<PaymentsItem> items) {
        // A non-empty store list already implies that pickup is enabled and a payment method is
        // selected.
        if (hasOnlyVirtualProducts || getStores().isEmpty()) return;

        String itemTitle = getString(R.string.in_store_pickup);
        AdapterCustomOptions options = getPickupOptions();
        PaymentsItem paymentsItem = new PaymentsItem(PaymentsItem.Type.PICKUP, itemTitle,
                options.subtitle, options.arrowIconVisible, false, options.items, options.state);
        // The insert index comes from getPickupPosition, which may place pickup above delivery.
        items.add(getPickupPosition(items.size()), paymentsItem);
    }

    private int getPickupPosition(int defaultValue) {
        // Moves pickup one slot up when pickup is the default and delivery is enabled, and clamps
        // the result at zero. Example: rows [payment, delivery] have size 2, so pickup goes to
        // index 1, above delivery. With rows [delivery] it goes to 0.
        int position = defaultValue - (isDeliveryMethodDefault(DeliveryMethod.IN_STORE_PICKUP) && deliveryEnabled ? 1 : 0);
        return position >= 0 ? position : 0;
    }

    private DeliveryMethod getDefaultDeliveryMethod() {
        List<SupportedDeliveryMethod> deliveryOptions = getSupportedDeliveryMethods();
        for (SupportedDeliveryMethod method : deliveryOptions) {
            Boolean isDefault = method.getShippingMethod().getDefault();
            // A null default flag counts as false. The first entry flagged default decides, and
            // with none the result is NOT_SELECTED.
            if (isDefault != null && isDefault) {
                return DeliveryMethod.fromString(method.getShippingMethod().getMethodCode());
            }
        }
        return DeliveryMethod.NOT_SELECTED;
    }

    private boolean isDeliveryMethodDefault(DeliveryMethod deliveryMethod) {
        // Only the first entry whose code matches is examined; later entries with the same code
        // are ignored.
        for (SupportedDeliveryMethod method : getSupportedDeliveryMethods()) {
            if (method.getShippingMethod().getMethodCode().equals(deliveryMethod.value)) {
                // the default flag may be null
                Boolean defv = method.getShippingMethod().getDefault();
                return defv != null && defv;
            }
        }
        return false;
    }

    private AdapterCustomOptions getDeliveryOptions() {
        String subtitle = "";
        List<ProductPaymentOption> values = Collections.emptyList();
        PaymentsItem.State state = PaymentsItem.State.DISABLED;
        // With delivery disabled, the row has no values, an empty subtitle and the DISABLED state.
        if (deliveryEnabled) {
            boolean addNewAddressFromPaymentViewEnabled = RemoteConfigHelper.INSTANCE.is("add_address_from_payment_view_enabled");
            List<Address> addresses = getAddresses();
            values = new ArrayList<>(addresses.size() + (addNewAddressFromPaymentViewEnabled ? 1 : 0));
            // Starts as REQUIRED when delivery is the chosen method. It drops to NORMAL if some
            // address matches the address book's default by id, which also supplies the subtitle.
            // The tick follows that default, not selectedAddress. Example: delivery chosen with
            // default id 7 present gives NORMAL and that address's short name.
            state = selectedDeliveryMethod == DeliveryMethod.DELIVERY ? PaymentsItem.State.REQUIRED : PaymentsItem.State.NORMAL;
            Address da = addressBookManagerHelper.getDefaultAddress();
            for (Address address : addresses) {
                String addressShortName = address.getShortName();
                boolean selectedOption = da != null && address.getId().equals(da.getId()) && selectedDeliveryMethod == DeliveryMethod.DELIVERY;
                if (selectedOption) {
                    state = PaymentsItem.State.NORMAL;
                    subtitle = addressShortName;
                }
                values.add(new ProductPaymentOption(ProductPaymentOptionType.STANDARD, addressShortName, selectedOption));
            }
            // The add row goes last, so address rows keep the same positions as getAddresses() in
            // onOptionValueSelected.
            if (addNewAddressFromPaymentViewEnabled) {
                values.add(new ProductPaymentOption(ProductPaymentOptionType.ADD_ITEM, stringProvider.getString(R.string.feature_payment_item_new_address_title), false));
            }
        }
        return new AdapterCustomOptions(subtitle, values, state);
    }

    private AdapterCustomOptions getPaymentOptions() {
        Timber.d("getPaymentOptions: %s", paymentMethods);
        List<ProductPaymentOption> values = new ArrayList<>();
        for (PaymentMethod pm : visiblePaymentMethods()) {
            // Selection is decided by label equality, so entries sharing the selected label are
            // all ticked. ADD_CARD entries become ADD_ITEM rows, which onOptionValueSelected
            // treats as "add" taps.
            boolean selectedOption = selectedPaymentMethod != null && pm.getLabel().equals(selectedPaymentMethod.getLabel());
            if (pm.getType() == CalretraPaymentMethod.ADD_CARD) {
                values.add(new ProductPaymentOption(ProductPaymentOptionType.ADD_ITEM, stringProvider.getString(R.string.feature_payment_item_new_card_title), selectedOption));
            } else {
                values.add(new ProductPaymentOption(ProductPaymentOptionType.STANDARD, pm.getLabel(), selectedOption));
            }
        }
        // The subtitle uses the selected label, or the label of the lone method when the full list
        // has exactly one, otherwise an empty string; either way it passes through
        // getPaymentMethodSugarName.
        String subtitle = PaymentUtils.getPaymentMethodSugarName(selectedPaymentMethod != null ? selectedPaymentMethod.getLabel() : paymentMethods.size() == 1 ? paymentMethods.get(0).getLabel() : "");
        // The state is DISABLED with no rows, REQUIRED when the resulting subtitle is empty, and
        // NORMAL otherwise.
        PaymentsItem.State paymentState = values.isEmpty() ? PaymentsItem.State.DISABLED : TextUtils.isEmpty(subtitle) ? PaymentsItem.State.REQUIRED : PaymentsItem.State.NORMAL;
        return new AdapterCustomOptions(subtitle, values, paymentState);
    }

    /**
     * The methods that the payment rows show, in their order, so a row's position picks its method.
     */
    private List<PaymentMethod> visiblePaymentMethods() {
        List<PaymentMethod> visible = new ArrayList<>();
        for (PaymentMethod pm : paymentMethods) {
            // Hidden types stay in paymentMethods and can still be auto-selected; they only get no
            // row.
            if (!CalretraPaymentMethod.hiddenPaymentMethods().contains(pm.getType())) {
                visible.add(pm);
            }
        }
        return visible;
    }

    private AdapterCustomOptions getPickupOptions() {
        String subtitle = "";
        List<ProductPaymentOption> values = new ArrayList<>();
        PaymentsItem.State pickupState;
        List<SupportedDeliveryMethod> supportedDeliveryMethods = getSupportedDeliveryMethods();
        Timber.d("getPickupOptions supportedDeliveryMethods: %s", supportedDeliveryMethods);

        // With a store selected, its short details form the single row and the subtitle, and the
        // state is NORMAL. Pickup enabled with no store gives REQUIRED only if pickup is the
        // chosen method. Pickup disabled gives DISABLED.
        if (storePickupEnabled) {
            if (null != selectedShipping) {
                subtitle = StoreDetailsKt.getDetailsShortString(selectedShipping.getShippingDetails().getStoreDetails());
                Timber.d("PickupStore: " + subtitle + " / " + selectedShipping.getShippingDetails().getStoreDetails().getPickupStoreId());
                values.add(new ProductPaymentOption(ProductPaymentOptionType.STANDARD, subtitle, false));
                pickupState = PaymentsItem.State.NORMAL;
            } else {
                pickupState = selectedDeliveryMethod == DeliveryMethod.IN_STORE_PICKUP ? PaymentsItem.State.REQUIRED : PaymentsItem.State.NORMAL;
            }
        } else {
            pickupState = PaymentsItem.State.DISABLED;
        }

        // The arrow shows when more supported methods exist than rows shown. Example: 3 methods
        // with a store selected gives 3 > 1, so it shows; 1 method with it selected gives 1 > 1,
        // so it is hidden; no store with any method shows it.
        return new AdapterCustomOptions(subtitle, values, pickupState, supportedDeliveryMethods.size() > (TextUtils.isEmpty(subtitle) ? 0 : 1));
    }

    private List<PaymentMethod> assemblePaymentMethods(PaymentOption po) {
        Timber.d("assemblePaymentMethods: %s", po);
        List<PaymentMethod> pm = new ArrayList<>();
        if (po != null) {
            List<SupportedPaymentMethod> spm = po.getSupportedPaymentMethods();
            if (spm != null) {
                // Reset only when the option lists methods. With a null option or list, the
                // previous value stands and the result is empty.
                payWithCardEnabled = false;
                for (SupportedPaymentMethod sm : spm) {
                    if (PaymentUtils.isPaymentByCard(sm)) {
                        payWithCardEnabled = true;
                        CalretraPaymentMethod type = CalretraPaymentMethod.fromString(sm.getType());
                        // An ECPay method yields one entry per ECPay card plus an add-ECPay entry,
                        // but only when its card list is non-null.
                        if (type == CalretraPaymentMethod.PAYMENT_METHOD_ECPAY) {
                            List<ECPayCard> cards = PaymentMethodKt.getECPayCards(sm);
                            if (cards != null) {
                                for (ECPayCard card : cards) {
                                    pm.add(new PaymentMethod(sm, card));
                                }
                                pm.add(new PaymentMethod(sm, getString(R.string.alt_checkout_pay_by_ecpay_card), CalretraPaymentMethod.PAYMENT_METHOD_ECPAY_ADD_CARD));
                            }
                        } else {
                            List<PaymentCard> paymentCards = getPaymentCards();
                            // A null loading value counts as not loading. While loading, this
                            // method adds no entries at all; the list can be rebuilt later with
                            // updatePaymentMethods.
                            boolean cardsLoading = Boolean.TRUE.equals(walletManagerHelper.getAllLoading().getValue());
                            Timber.d("cards: %d, cardsLoading: %b, spm: %s", paymentCards.size(), cardsLoading, sm);
                            if (!cardsLoading) {
                                pm.add(new PaymentMethod(sm, getString(R.string.alt_checkout_pay_by_card), CalretraPaymentMethod.ADD_CARD));
                                for (PaymentCard pc : paymentCards) {
                                    pm.add(new PaymentMethod(sm, pc));
                                }
                                // Other card methods yield an ADD_CARD entry and one entry per
                                // saved wallet card. For ACI, a PayPal entry is added when the
                                // brands include the PayPal label.
                                if (type == CalretraPaymentMethod.PAYMENT_METHOD_ACI) {
                                    List<String> brands = sm.getBrands();
                                    if (brands != null && brands.contains(CalretraPaymentMethod.PAYMENT_METHOD_ACI_PAYPAL.getLabel())) {
                                        pm.add(new PaymentMethod(sm, getString(R.string.payment_method_paypal), CalretraPaymentMethod.PAYMENT_METHOD_ACI_PAYPAL));
                                    }
                                }
                            }
                        }
                    } else {
                        try {
                            // Card-less methods are kept unless their type maps to UNKNOWN or
                            // fromString throws IllegalArgumentException; both cases are skipped.
                            CalretraPaymentMethod type = CalretraPaymentMethod.fromString(sm.getType());
                            if (type != CalretraPaymentMethod.UNKNOWN) pm.add(new PaymentMethod(sm));
                        } catch (IllegalArgumentException e) {
                            Timber.e(e, "Ignoring unsupported type: %s", sm.getType());
                        }
                    }
                }
            }
        }
        // Sorting by PaymentMethodComparator discards the server's order, and the sorted order is
        // what positions and "first entry" fallbacks use.
        pm.sort(PaymentMethod.PaymentMethodComparator);
        Timber.d("methods: %s", pm);
        return pm;
    }

    private List<PaymentCard> getPaymentCards() {
        return walletManagerHelper.getAllPaymentCards();
    }

    private List<Address> getAddresses() {
        return addressBookManagerHelper.getAddresses();
    }

    private String getString(@StringRes int stringResId) {
        return stringProvider.getString(stringResId);
    }

    private boolean isPickupStoreEquals(SupportedDeliveryMethod method, String pickupStoreId) {
        // The method's store id must be non-null. A null pickupStoreId simply fails to match.
        return method.getShippingDetails().getStoreDetails().getPickupStoreId().equals(pickupStoreId);
    }
}
