/*
 * Runs one product's buy screen on top of BaseBuyViewModel, whose payments helper holds the chosen
 * address, store, payment method and card. A change of quantity or option updates the shown price
 * and, once every required option is set, fetches the product's payment options. Their arrival,
 * and any change of payment choice, address, store or card, leads to checkoutProduct, which
 * rebuilds cbv2 and asks for an order price. A buy needs that order price and cbv2, and reaches
 * checkoutManagerHelper.buyProduct directly or after a CVV entry or a third-party consent. Four
 * loading flags feed isLoading, while buyInProgress, checkoutAgain and
 * triggerOnBuyWhenPaymentCardHasChanged keep checkouts, buys and CVV prompts from overlapping.
 */
package com.calretra.demo.content.product

import android.text.Editable
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.arch.lifecycle.SingleLiveEvent
import com.calretra.arch.lifecycle.isNotNullAnd
import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.common.ToastProvider
import com.calretra.common.dataprovider.payment.PaymentMethodProvider
import com.calretra.common.dataprovider.phone.PhoneProvider
import com.calretra.common.extensions.isNotNullAnd
import com.calretra.common.notification.NotificationController
import com.calretra.demo.AppDataProvider
import com.calretra.demo.FlavorHelper
import com.calretra.demo.content.addressbook.AddressBookManagerHelper
import com.calretra.demo.content.checkout.OrderVariant
import com.calretra.demo.content.checkout.model.OrderPrice
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.helper.CheckoutManagerHelper
import com.calretra.demo.content.helper.CustomerProfileHelper
import com.calretra.demo.content.helper.CustomerProfileManagerHelper
import com.calretra.demo.content.helper.MerchantsHelper
import com.calretra.demo.content.helper.PaymentOptionManagerHelper
import com.calretra.demo.content.mall.getDisplayPrice
import com.calretra.demo.content.mall.getPriceType
import com.calretra.demo.content.mall.getRichDisplayPrice
import com.calretra.demo.content.paymentsmethod.WalletManagerHelper
import com.calretra.demo.content.phonebook.PhoneBookManagerHelper
import com.calretra.demo.content.product.item.ProductBaseOptionItem
import com.calretra.demo.content.product.item.ProductCustomOptionItem
import com.calretra.demo.content.product.item.ProductCustomTextOptionItem
import com.calretra.demo.content.rce.BaseBuyViewModel
import com.calretra.demo.content.securepayment.SecurePaymentFlowType
import com.calretra.demo.utilities.CalretraPaymentMethod
import com.calretra.demo.utilities.CurrencyHelper
import com.calretra.demo.utilities.ErrorUtils
import com.calretra.demo.utilities.PaymentUtils
import com.calretra.demo.utilities.ProductUtils
import com.calretra.sdk.exceptions.CalretraException
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.model.cart.CartDetails
import com.calretra.sdk.model.cart.CheckoutBundleV2
import com.calretra.sdk.model.cart.CheckoutProduct
import com.calretra.sdk.model.customer.PaymentCard
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.AdditionalAttribute
import com.calretra.sdk.model.shop.DeliveryUnit
import com.calretra.sdk.model.shop.OrderSummary
import com.calretra.sdk.model.shop.PaymentOption
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.model.shop.StoreDetails
import com.calretra.sdk.model.shop.SupportedDeliveryMethod
import com.calretra.sdk.model.shop.SupportedPaymentMethod
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * Buy screen of one product. It keeps the selected options and quantity, the shown price, the
 * product's payment options and order price in step, and runs buy now and add to basket.
 */
class ProductViewModel(
    stringProvider: StringProvider,
    private val toastProvider: ToastProvider,
    phoneProvider: PhoneProvider,
    customerProfileHelper: CustomerProfileHelper,
    customerProfileManagerHelper: CustomerProfileManagerHelper,
    addressBookManagerHelper: AddressBookManagerHelper,
    private val walletManagerHelper: WalletManagerHelper,
    private val notificationController: NotificationController,
    private val locationHelper: LocationHelper,
    paymentMethodProvider: PaymentMethodProvider,
    private val paymentOptionManagerHelper: PaymentOptionManagerHelper,
    private val checkoutManagerHelper: CheckoutManagerHelper,
    phoneBookManagerHelper: PhoneBookManagerHelper,
    merchantsHelper: MerchantsHelper,
    private val currencyHelper: CurrencyHelper,
    val product: Product,
    val navigationEvent: CheckoutNavigationEvent
) : BaseBuyViewModel(
    stringProvider,
    toastProvider,
    phoneProvider,
    customerProfileHelper,
    customerProfileManagerHelper,
    addressBookManagerHelper,
    walletManagerHelper,
    phoneBookManagerHelper,
    locationHelper,
    paymentMethodProvider,
    merchantsHelper,
    product.merchantId
) {

    /**
     * Holds the selected configurable and custom options, which pricing, option fetches, checkout
     * and add to cart all read.
     */
    private val productOptionsHelper = ProductOptionsHelper(product)

    /** Starts at one; the fragment writes the number picked in the quantity dialog. */
    val selectedQuantity = MutableLiveData(1)
    fun selectedQuantity(): LiveData<Int> = selectedQuantity

    /**
     * The shown price already multiplied by the quantity, as both the current and the original
     * price, with its price type.
     */
    private val productPriceWithCurrency = MutableLiveData<ProductViewPrice>()
    fun productPriceWithCurrency(): LiveData<ProductViewPrice> = productPriceWithCurrency
    /**
     * False while no unit price is known for the current option selection.
     */
    private val productPriceVisible = MutableLiveData<Boolean>()
    fun productPriceVisible(): LiveData<Boolean> = productPriceVisible
    private val productImageThumbnails = MutableLiveData<List<String>>()
    fun productImageThumbnails(): LiveData<List<String>> = productImageThumbnails
    /**
     * Set once in init, since isInformationPage depends only on the product.
     */
    private val onDisplayInformationPage = MutableLiveData<Boolean>()
    fun onDisplayInformationPageEvent(): LiveData<Boolean> = onDisplayInformationPage

    private val onShowCustomToast = SingleLiveEvent<String>()
    fun onShowCustomToast(): LiveData<String> = onShowCustomToast
    /**
     * Errors from fetching payment options and from adding to the cart; checkout pricing errors go
     * to onProductCheckoutFailure instead.
     */
    private val onError = SingleLiveEvent<CalretraError>()
    fun onError(): LiveData<CalretraError> = onError
    private val onProductCheckoutFailure = SingleLiveEvent<CalretraError>()
    fun onProductCheckoutFailure(): LiveData<CalretraError> = onProductCheckoutFailure
    /**
     * Posted by onBuySuccess when the chosen card has no CVV, and it carries that card.
     */
    private val onShowAddPaymentCardSingleEvent = SingleLiveEvent<ShowAddPaymentCardEvent>()
    fun onShowAddPaymentCardEvent(): LiveData<ShowAddPaymentCardEvent> = onShowAddPaymentCardSingleEvent
    private val onShowTransactionProcessingSingleEvent = SingleLiveEvent<ShowTransactionProcessingEvent>()
    fun onShowTransactionProcessingEvent(): LiveData<ShowTransactionProcessingEvent> =
        onShowTransactionProcessingSingleEvent
    private val onStartThirdPartyPaymentProcessSingleEvent = SingleLiveEvent<StartThirdPartyPaymentProcessEvent>()
    fun onStartThirdPartyPaymentProcessEvent(): LiveData<StartThirdPartyPaymentProcessEvent> =
        onStartThirdPartyPaymentProcessSingleEvent
    private val onShowThirdPartyConsentDialogSingleEvent = SingleLiveEvent<ShowThirdPartyConsentDialogEvent>()
    fun onShowThirdPartyConsentDialogEvent(): LiveData<ShowThirdPartyConsentDialogEvent> =
        onShowThirdPartyConsentDialogSingleEvent
    /**
     * Receives BuyEvent.Failure from both buy failure callbacks.
     */
    private val onBuySingleEvent = SingleLiveEvent<BuyEvent>()
    fun onBuyEvent(): LiveData<BuyEvent> = onBuySingleEvent

    /**
     * Each of these four flags marks one kind of request in flight; updateLoader folds them into
     * isLoading.
     */
    private val optionsLoading = MutableLiveData<Boolean>()
    private val checkoutLoading = MutableLiveData<Boolean>()
    private val addToCartLoading = MutableLiveData<Boolean>()
    private val buyRequestProcessing = MutableLiveData<Boolean>()
    /**
     * compareAndSet in buyProduct checks and sets the flag in one step; checkoutProduct also reads
     * it, so no pricing starts during a buy.
     */
    private val buyInProgress = AtomicBoolean()
    /**
     * Set when a buy is parked for a missing CVV: the next CVV update resumes the buy instead of
     * pricing again, and card list changes are ignored until then.
     */
    private var triggerOnBuyWhenPaymentCardHasChanged = false
    /**
     * True when checkoutProduct was called while a checkout ran; that checkout's success then
     * discards its price and prices again.
     */
    private var checkoutAgain = false

    val title: String get() = product.title ?: ""
    val subTitle: String? get() = product.subtitle
    val description: String? get() = product.description

    /**
     * A new quantity changes the price shown and the order, so the options are fetched again.
     */
    private val quantityObserver = Observer<Int> {
        // The price is shown from local data at once; the option fetch may do nothing until every
        // required option is set.
        updateProductPrice()
        updatePaymentAndDeliveryOptions()
    }

    /** Kept in a field so that onCleared removes the same instance. */
    private val cardUpdateObserver = Observer<Pair<PaymentCard, String>> { cardWrapper ->
        onCardCvvUpdated(CardWrapper(cardWrapper.first), cardWrapper.second)
    }

    /**
     * The quantity observer is added last: observeForever delivers the current quantity of 1 at
     * once, so the first price update and fetch run after the option helper and the base are set
     * up.
     */
    init {
        productImageThumbnails.value = product.getProductThumbnails()
        onDisplayInformationPage.value = isInformationPage()
        // One observer serves all four flags, since updateLoader reads them all.
        val updateLoaderObserver = Observer<Boolean> { updateLoader() }
        optionsLoading.observeForever(updateLoaderObserver)
        checkoutLoading.observeForever(updateLoaderObserver)
        addToCartLoading.observeForever(updateLoaderObserver)
        buyRequestProcessing.observeForever(updateLoaderObserver)
        // Card updates from the wallet reach onCardCvvUpdated; onCleared removes this observer.
        walletManagerHelper.cardUpdatesLiveData().observeForever(cardUpdateObserver)
        setHasOnlyVirtualProducts(product.isVirtual)
        init(product.isAct)
        productOptionsHelper.init()
        selectedQuantity.observeForever(quantityObserver)
    }

    fun hasOptions(): Boolean = !product.options.isNullOrEmpty() || !product.customOptions.isNullOrEmpty()

    fun productOptionItems(): LiveData<List<ProductBaseOptionItem>> = productOptionsHelper.productOptionItems()

    fun isAct(): Boolean = product.isAct

    /**
     * A product with nothing to choose and nothing to pay is shown as a plain information page.
     */
    private fun isInformationPage(): Boolean = !hasOptions() && product.price == 0f && product.priceOptions.isNullOrEmpty()

    fun getAttributeByCode(code: AdditionalAttributeCode): AdditionalAttribute? =
        ProductUtils.fromList(product.additionalAttributes, code)

    /** The custom URL link is shown only when both its URL and its text are valid. */
    fun hasRequiredCustomUrlAttributes(): Boolean =
        ProductUtils.isAdditionalAttributeValid(getAttributeByCode(AdditionalAttributeCode.ATTRIBUTE_CODE_CUSTOM_URL)) &&
            ProductUtils.isAdditionalAttributeValid(getAttributeByCode(AdditionalAttributeCode.ATTRIBUTE_CODE_CUSTOM_URL_TEXT))

    /** Every time all required options are selected, the product's options are fetched again. */
    fun setProductOptionsListener() {
        productOptionsHelper.setProductOptionsListener { updatePaymentAndDeliveryOptions() }
    }

    /**
     * Also called from onCleared.
     */
    fun removeProductOptionsListener() {
        productOptionsHelper.removeProductOptionsListener()
    }

    /**
     * Only the price is updated here; an options fetch, if any, comes from the listener set by
     * setProductOptionsListener.
     */
    fun onOptionValueSelected(item: ProductBaseOptionItem, position: Int) {
        Timber.d("onOptionValueSelected: $item, $position")
        productOptionsHelper.onOptionValueSelected(item, position)
        updateProductPrice()
    }

    /**
     * Custom text does not change the shown price, so the price is not updated here.
     */
    fun afterTextChanged(item: ProductCustomTextOptionItem, position: Int, s: Editable) {
        Timber.d("afterTextChanged: $position")
        productOptionsHelper.afterTextChanged(item, s)
    }

    fun onDateSelected(year: Int, monthOfYear: Int, dayOfMonth: Int, item: ProductCustomOptionItem) {
        productOptionsHelper.onDateSelected(year, monthOfYear, dayOfMonth, item)
    }

    /**
     * The price follows the selected configurable options and the quantity. A negative price
     * (none known for the selection) hides the price.
     */
    private fun updateProductPrice() {
        val unitPrice = ProductUtils.getProductPrice(product, productOptionsHelper.selectedConfigurableOptions).toFloat()
        productPriceVisible.value = unitPrice >= 0
        // While the price is hidden, productPriceWithCurrency keeps its last value.
        if (unitPrice < 0) return
        // A null quantity counts as one.
        val quantity = selectedQuantity.value ?: 1
        val isRichPricingSupported = FlavorHelper.getInstance().isRichPricingSupported
        val priceType = product.getPriceType(isRichPricingSupported, unitPrice)
        val shownPrice = if (isRichPricingSupported) getRichDisplayPrice(unitPrice, product.originalPrice) else unitPrice
        // Without rich pricing, a unit price of 12.5 and a quantity of 3 show getPrice(37.5), and
        // an original price of 15 shows getPrice(45).
        productPriceWithCurrency.value = ProductViewPrice(
            currencyHelper.getPrice(shownPrice * quantity, merchantId),
            currencyHelper.getPrice(product.originalPrice * quantity, merchantId),
            priceType
        )
    }

    /**
     * Built fresh on each call, so every request carries the quantity and options selected at that
     * moment.
     */
    private fun makeCheckoutProduct(): CheckoutProduct {
        val checkoutProduct = ProductUtils.makeCheckoutProductWithoutOptions(product.id, selectedQuantity.value ?: 1)
        checkoutProduct.configurableOptions.addAll(productOptionsHelper.selectedConfigurableOptions)
        checkoutProduct.customOptions.addAll(productOptionsHelper.selectedCustomConfigurableOptions)
        return checkoutProduct
    }

    /**
     * Fetches never overlap; a call made during a fetch is dropped. Nothing is fetched until all
     * required options are selected.
     */
    override fun updatePaymentAndDeliveryOptions() {
        if (optionsLoading.value.isNotNullAnd(true) || !productOptionsHelper.areAllRequiredOptionsSelected()) {
            return
        }
        optionsLoading.value = true
        paymentOptionManagerHelper.getProductOptions(
            makeCheckoutProduct(),
            merchantId,
            object : PaymentOptionManagerHelper.GetProductOptionsCallback {
                override fun onProductOptionsSuccess(paymentOption: PaymentOption) {
                    // This runs checkoutProduct while optionsLoading is still true, so an options
                    // fetch requested from there is dropped instead of looping.
                    onPaymentMethodReceived(paymentOption)
                    optionsLoading.value = false
                }

                override fun onError(error: CalretraError) {
                    onPaymentMethodReceived(null)
                    optionsLoading.value = false
                    // The error is published after the flag clears, so a fetch started from
                    // onError's observer passes the loading check.
                    onError.value = error
                }
            })
    }

    /**
     * Every received payment option, or null after an error, is followed by a checkout attempt.
     */
    override fun onPaymentMethodReceived(paymentOption: PaymentOption?) {
        super.onPaymentMethodReceived(paymentOption)
        checkoutProduct()
    }

    override fun onOptionValueSelected(item: com.calretra.demo.content.product.item.PaymentsItem, position: Int): Boolean {
        val result = super.onOptionValueSelected(item, position)
        // Prices again only when the base reports that the selection was applied.
        if (result) {
            checkoutProduct()
        }
        return result
    }

    override fun onAddressAdded() {
        super.onAddressAdded()
        checkoutProduct()
    }

    override fun onStoreSelected(selectedStore: StoreDetails) {
        // A chosen store, like an added address, changes the delivery unit, so the order is priced
        // again.
        super.onStoreSelected(selectedStore)
        checkoutProduct()
    }

    /** While a buy waits for a CVV, card list changes start no new checkout. */
    override fun onCardsChanged(paymentCards: List<PaymentCard>) {
        if (!triggerOnBuyWhenPaymentCardHasChanged) {
            super.onCardsChanged(paymentCards)
            checkoutProduct()
        }
    }

    /**
     * A parked buy resumes with the new card and CVV; since cvv is then non-null, onBuySuccess
     * does not ask for it again.
     */
    override fun onCardCvvUpdated(cardWrapper: CardWrapper, cvv: String) {
        if (triggerOnBuyWhenPaymentCardHasChanged) {
            triggerOnBuyWhenPaymentCardHasChanged = false
            onBuySuccess(cardWrapper, cvv)
        } else {
            // Otherwise the update counts as an added card, and the order is priced again.
            onPaymentCardAdded()
            checkoutProduct()
        }
    }

    /** A started third-party payment that left no payment option behind counts as cancelled, except AliPay. */
    override fun onFragmentResumed() {
        if (!wasThirdPartyPaymentStarted || paymentsHelper.paymentOption != null) {
            return
        }
        if (PaymentUtils.isPaymentByAliPay(paymentsHelper.paymentMethod?.supportedPaymentMethod)) {
            return
        }
        onThirdPartyPaymentCancelled()
    }

    override fun onThirdPartyPaymentCancelled() {
        // Cleared first so that onFragmentResumed does not treat the same payment as cancelled a
        // second time.
        wasThirdPartyPaymentStarted = false
        updatePaymentAndDeliveryOptions()
    }

    override fun onSecurePaymentFailed() {
        // Only a 3-D Secure flow that this screen started fetches the options again, and only
        // once.
        if (was3dsecurePaymentStarted) {
            was3dsecurePaymentStarted = false
            updatePaymentAndDeliveryOptions()
        }
    }

    /**
     * Prices the product with the selected delivery and payment method. It needs a payment option,
     * a phone, and a delivery address, a pickup store or a virtual product.
     */
    private fun checkoutProduct() {
        val address = paymentsHelper.selectedAddress
        val shipping = paymentsHelper.selectedShipping
        // Without a payment option nothing is priced; the next received option calls back into
        // here.
        val paymentOption = paymentsHelper.paymentOption ?: return
        val isAddressOk = paymentsHelper.isDeliveryEnabled() && address != null
        val isShippingOk = paymentsHelper.isStorePickupEnabled() && shipping != null
        // Example: delivery enabled without an address, store pickup disabled and a physical
        // product leave all three checks false, so nothing is priced.
        if (!(isAddressOk || isShippingOk || product.isVirtual)) return
        val phone = getFirstPhoneOrNull() ?: return
        // Changed or missing options are fetched again instead, and their arrival calls
        // checkoutProduct once more.
        if (ProductUtils.areOptionsChangedOrMissing(paymentsHelper.paymentMethod, paymentOption, false)) {
            updatePaymentAndDeliveryOptions()
            return
        }
        // Card payments also need a card that fits the payment method.
        if (paymentsHelper.isPayWithCardEnabled() &&
            !ProductUtils.isPaymentMethodOk(paymentsHelper.selectedPaymentCard, paymentsHelper.paymentMethod)
        ) {
            return
        }
        val supportedPaymentMethod = paymentsHelper.paymentMethod!!.supportedPaymentMethod
        // A virtual product needs no delivery. Store pickup wins over an address when both are
        // possible, and it takes the store id from the first extension attribute's value, or 0
        // when that is absent, so "42" gives 42. In the last branch isAddressOk must hold, since
        // otherwise the check above would have returned, so address is non-null.
        val deliveryUnit = when {
            product.isVirtual -> DeliveryUnit()
            isShippingOk -> DeliveryUnit(
                supportedPaymentMethod,
                (shipping?.shippingMethod?.extensionAttributes?.get(0)?.value ?: "0").toInt()
            )
            else -> DeliveryUnit(supportedPaymentMethod, address!!.id)
        }
        // cbv2 is replaced before the overlap check below, so a later buy uses the newest choices
        // even when their pricing is skipped.
        cbv2 = CheckoutBundleV2.createProductCheckoutBundleV2(
            merchantId, paymentOption.id, makeCheckoutProduct(), phone.id, supportedPaymentMethod, deliveryUnit
        )
        // Some payment types send browser info as a custom payload; the card's address id is added
        // only when the type needs it, and ACI PayPal adds its label as order data.
        if (PaymentUtils.requiresBrowserInfo(paymentsHelper.paymentMethod?.type)) {
            val addressId = if (PaymentUtils.requiresAddressId(paymentsHelper.paymentMethod?.type)) {
                paymentsHelper.paymentMethod?.card?.paymentCard?.addressId
            } else null
            val orderData = if (paymentsHelper.paymentMethod?.type == CalretraPaymentMethod.PAYMENT_METHOD_ACI_PAYPAL) {
                CalretraPaymentMethod.PAYMENT_METHOD_ACI_PAYPAL.label
            } else null
            cbv2.setCustomPayload(assembleBrowserInfo(addressId, orderData))
        }
        // During a buy with no checkout running, checkoutAgain becomes false and the new choice is
        // not priced at all.
        if (checkoutLoading.value.isNotNullAnd(true) || buyInProgress.get()) {
            // A choice made while a checkout runs is priced when that one ends; its price is the old choice's.
            checkoutAgain = checkoutLoading.value.isNotNullAnd(true)
            return
        }
        checkoutLoading.value = true
        checkoutManagerHelper.checkoutProductOption(cbv2, object : CheckoutManagerHelper.CheckoutProductCallback {
            override fun onCheckoutProductSuccess(orderPrice: OrderPrice) {
                // The flag is cleared before the recursive call, so that call is not taken as
                // overlapping with this finished one.
                if (checkoutAgain) {
                    checkoutAgain = false
                    checkoutLoading.value = false
                    checkoutProduct()
                    return
                }
                onCheckoutResult(orderPrice)
                checkoutLoading.value = false
            }

            override fun onError(error: CalretraError) {
                // A queued pricing is dropped on error, and the order is cleared.
                checkoutAgain = false
                checkoutLoading.value = false
                onCheckoutResult(null)
                onProductCheckoutFailure.value = error
            }
        })
    }

    /**
     * Checks required options and the delivery address first. A card without CVV opens the add
     * card screen and parks the buy; a third-party method asks for consent first.
     */
    fun onBuySuccess(updatedCard: CardWrapper? = null, cvv: String? = null) {
        // Both the product's options and the payment options must be complete.
        if (!productOptionsHelper.areAllRequiredOptionsSelected() || !paymentsHelper.areAllRequiredOptionsSelected()) {
            onShowCustomToast.value = stringProvider.getString(R.string.product_options_not_selected)
            return
        }
        val selectedDeliveryMethod = paymentsHelper.selectedDeliveryMethod
        // NOT_SELECTED counts as delivery here, so an address is required unless another delivery
        // method was chosen.
        if (paymentsHelper.isDeliveryEnabled() &&
            (selectedDeliveryMethod == DeliveryMethod.DELIVERY || selectedDeliveryMethod == DeliveryMethod.NOT_SELECTED) &&
            paymentsHelper.selectedAddress == null
        ) {
            onShowCustomToast.value = stringProvider.getString(R.string.please_edit_your_delivery_address_first)
            return
        }
        // Without a payment method, pressing buy does nothing.
        val paymentMethod = paymentsHelper.paymentMethod ?: return
        // A card handed over by the CVV resume takes precedence over the stored selection.
        val paymentCard = updatedCard ?: paymentsHelper.selectedPaymentCard
        val orderPrice = getOrder().value
        // The CVV prompt is skipped once a cvv is supplied, so the resumed call goes on to buy.
        if (paymentCard?.paymentCard != null && cvv == null && paymentsHelper.isCvvMissing(paymentCard.paymentCard)) {
            triggerOnBuyWhenPaymentCardHasChanged = true
            // The toast appears only when add reports the card as new to alertedPaymentCards, so
            // repeated attempts with one card show it once.
            if (alertedPaymentCards.add(paymentCard)) {
                toastProvider.showToast(stringProvider.getString(R.string.error_cvv_missing), Toast.LENGTH_LONG)
            }
            onShowAddPaymentCardSingleEvent.value = ShowAddPaymentCardEvent(paymentCard.paymentCard)
        } else if (PaymentUtils.isThirdPartyPayment(calretraPaymentMethod)) {
            onShowThirdPartyConsentDialogSingleEvent.value = ShowThirdPartyConsentDialogEvent(calretraPaymentMethod!!)
        } else if (orderPrice != null) {
            buyProduct(paymentCard, cvv, paymentMethod.supportedPaymentMethod, orderPrice)
        }
    }

    fun onThirdPartyPaymentConfirmed() {
        // Uses the stored card selection and passes no CVV.
        val orderPrice = getOrder().value ?: return
        buyProduct(paymentsHelper.selectedPaymentCard, null, paymentsHelper.paymentMethod?.supportedPaymentMethod, orderPrice)
    }

    /** Only one buy runs at a time; every outcome clears the flag. */
    private fun buyProduct(paymentCard: CardWrapper?, cvv: String?, paymentMethod: SupportedPaymentMethod?, orderPrice: OrderPrice) {
        // These early returns come before buyInProgress is set, so they leave no flag to clear.
        paymentMethod ?: return
        val paymentOption = paymentsHelper.paymentOption ?: return
        val shipping: SupportedDeliveryMethod? = paymentsHelper.selectedShipping
        // The local copy pins the bundle priced so far; a checkout that rebuilds cbv2 during the
        // buy does not change what the callbacks use.
        val cbv2 = cbv2 ?: return
        if (!buyInProgress.compareAndSet(false, true)) {
            Timber.d("buy already in progress")
            return
        }
        // Built only in the branches that need an order variant.
        fun makeProductVariant() = OrderVariant.ProductVariant(product, cbv2, paymentOption, shipping, paymentCard?.pan4, orderPrice)
        // The last known location, if there is one, is sent with the buy.
        checkoutManagerHelper.buyProduct(
            paymentCard, cvv, paymentMethod, cbv2, orderPrice.id,
            locationHelper.lastKnownLocation?.calretraLocation,
            object : CheckoutManagerHelper.BuyProductCallback {
                // A third-party flow marks its payment option used and sets the flag that
                // onFragmentResumed reads; other methods show the processing loader instead.
                override fun onBuyProductStart() {
                    notificationController.playDingAndVibrate("slide.notification")
                    if (PaymentUtils.isThirdPartyPayment(calretraPaymentMethod)) {
                        paymentsHelper.onPaymentOptionUsed()
                        wasThirdPartyPaymentStarted = true
                    } else {
                        buyRequestProcessing.postValue(true)
                    }
                }

                override fun onBuyProductSuccess(orderSummary: OrderSummary) {
                    // Both flags are cleared before the next step is dispatched, so the buy is
                    // unlocked whatever that step does.
                    buyInProgress.set(false)
                    buyRequestProcessing.postValue(false)
                    if (PaymentUtils.isThirdPartyPayment(calretraPaymentMethod)) {
                        // No cart details are passed, because a single product is bought.
                        onStartThirdPartyPaymentProcessSingleEvent.value = StartThirdPartyPaymentProcessEvent(
                            paymentMethod, orderSummary, cbv2, null as CartDetails?, product, shipping,
                            paymentOption, orderPrice, navigationEvent
                        )
                    } else if (PaymentUtils.isPayment3dSecure(orderSummary)) {
                        // The flow type comes from "flow" and the iframe is optional;
                        // getJSONObject throws JSONException when "form" is missing.
                        start3dSecurePaymentProcess(
                            orderSummary.orderId,
                            calretraPaymentMethod,
                            SecurePaymentFlowType.fromString(orderSummary.data.optString("flow")),
                            orderSummary.data.getJSONObject("form"),
                            orderSummary.data.optJSONObject("iframe"),
                            makeProductVariant(),
                            navigationEvent
                        )
                    } else {
                        onShowTransactionProcessingSingleEvent.value = ShowTransactionProcessingEvent(makeProductVariant())
                    }
                    // Runs on every success path.
                    updateMerchantOption()
                }

                override fun onCalretraException(exception: CalretraException) {
                    toastProvider.showToast(R.string.error_cvv_missing, Toast.LENGTH_LONG)
                    // Clears both flags and reports failure, without pricing again.
                    buyInProgress.set(false)
                    buyRequestProcessing.postValue(false)
                    onBuySingleEvent.value = BuyEvent.Failure
                }

                override fun onError(error: CalretraError) {
                    buyInProgress.set(false)
                    buyRequestProcessing.postValue(false)
                    // The old order is cleared and the options are fetched again, so a retry needs
                    // a new price first.
                    onCheckoutResult(null)
                    updatePaymentAndDeliveryOptions()
                    ErrorUtils.printFailure(error)
                    onBuySingleEvent.value = BuyEvent.Failure
                }
            })
    }

    /** Adds the product with its selected options and quantity to the merchant's cart. */
    fun onAddToBasketClicked() {
        if (!productOptionsHelper.areAllRequiredOptionsSelected()) {
            onShowCustomToast.value = stringProvider.getString(R.string.product_options_not_selected)
            return
        }
        // A second tap during an add is dropped.
        if (addToCartLoading.value.isNotNullAnd(true)) return
        addToCartLoading.value = true
        checkoutManagerHelper.addProductToCart(makeCheckoutProduct(), merchantId,
            object : CheckoutManagerHelper.AddProductToCartCallback {
                override fun onAddProductsToCartSuccess(cartDetails: CartDetails) {
                    addToCartLoading.value = false
                    // The returned cart is stored under its own merchant id.
                    checkoutManagerHelper.setCartDetailsForMerchant(cartDetails.merchantId, cartDetails)
                    onShowCustomToast.value = stringProvider.getString(R.string.product_added_to_cart)
                }

                override fun onError(error: CalretraError) {
                    // The flag clears so that a retry is accepted.
                    addToCartLoading.value = false
                    onError.value = error
                }
            })
    }

    private fun updateLoader() {
        // True while any of the four flags reports true.
        val loading = optionsLoading.isNotNullAnd(true) || checkoutLoading.isNotNullAnd(true) ||
            addToCartLoading.isNotNullAnd(true) || buyRequestProcessing.isNotNullAnd(true)
        // Set on a change only: a repeated true posts a disable of the buy buttons, which lands after the enable of a
        // checkout result that was already waiting, so the buttons stayed disabled.
        if (isLoading.value != loading) isLoading.value = loading
    }

    /** Recomputed from the current payment method on every read. */
    private val calretraPaymentMethod: CalretraPaymentMethod?
        get() = CalretraPaymentMethod.fromString(paymentsHelper.paymentMethod?.type?.label)

    /**
     * Removes the observers left on LiveData outside this view model; the loader observer watches
     * only this model's own flags.
     */
    override fun onCleared() {
        super.onCleared()
        selectedQuantity.removeObserver(quantityObserver)
        walletManagerHelper.cardUpdatesLiveData().removeObserver(cardUpdateObserver)
        productOptionsHelper.removeProductOptionsListener()
    }

    /**
     * Creates the view model for one product, taking its dependencies from the app data provider.
     */
    class Factory(
        private val product: Product,
        private val appDataProvider: AppDataProvider,
        private val navigationEvent: CheckoutNavigationEvent
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * modelClass is ignored, so the unchecked cast holds only when ProductViewModel is
         * requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ProductViewModel(
                appDataProvider.stringProvider,
                appDataProvider.toastProvider,
                appDataProvider.phoneProvider,
                appDataProvider.customerProfileHelper,
                appDataProvider.customerProfileManagerHelper,
                appDataProvider.addressBookManagerHelper,
                appDataProvider.walletManagerHelper,
                appDataProvider.notificationController(),
                appDataProvider.locationHelper,
                appDataProvider.paymentMethodProvider,
                appDataProvider.paymentOptionManagerHelper,
                appDataProvider.checkoutManagerHelper,
                appDataProvider.phoneBookManagerHelper,
                appDataProvider.merchantsHelper,
                appDataProvider.currencyHelper,
                product,
                navigationEvent
            ) as T
        }
    }
}
