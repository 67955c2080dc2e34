/*
 * Drives a screen that lists shopping carts. It turns the cart details held by the checkout helper
 * into list items and, for each cart, picks a payment method and delivery choice, asks the server
 * for a checkout quote and shows the resulting price. Every cart starts as a Loading entry in the
 * carts map and moves to a loaded or error state as asynchronous callbacks arrive. loadCarts is
 * the entry point: it resolves missing merchants first and then requests cart options per cart,
 * and option errors can correct or remove products and retry that cart. The payment and delivery
 * choice reads one paymentOption field, shared by all carts, together with the address book's
 * saved shipping selection.
 */
package com.calretra.demo.content.carts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.common.extensions.isNotNullAnd
import com.calretra.demo.AppDataProvider
import com.calretra.demo.content.addressbook.AddressBookManagerHelper
import com.calretra.demo.content.addressbook.SelectedShippingMethod
import com.calretra.demo.content.helper.CheckoutManagerHelper
import com.calretra.demo.content.helper.MerchantsHelper
import com.calretra.demo.content.helper.PaymentOptionManagerHelper
import com.calretra.demo.content.phonebook.PhoneBookManagerHelper
import com.calretra.demo.content.product.CheckoutResponseHelper
import com.calretra.demo.content.product.DeliveryMethod
import com.calretra.demo.utilities.CurrencyHelper
import com.calretra.demo.utilities.CalretraPaymentMethod
import com.calretra.sdk.core.interfaces.RemoveProductFromCartInterface
import com.calretra.sdk.core.interfaces.UpdateProductInCartInterface
import com.calretra.sdk.model.cart.CartDetails
import com.calretra.sdk.model.cart.CheckoutBundleV2
import com.calretra.sdk.model.cart.CheckoutProduct
import com.calretra.sdk.model.cart.Order
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.DeliveryUnit
import com.calretra.sdk.model.shop.Merchant
import com.calretra.sdk.model.shop.PaymentOption
import com.calretra.sdk.model.shop.SupportedDeliveryMethod
import com.calretra.sdk.model.shop.SupportedPaymentMethod
import timber.log.Timber

/**
 * Dependencies are the app-wide helpers passed in by Factory; results reach the screen only
 * through the three LiveData streams below.
 */
class CartsViewModel(
    private val merchantsHelper: MerchantsHelper,
    private val checkoutManagerHelper: CheckoutManagerHelper,
    private val paymentOptionManagerHelper: PaymentOptionManagerHelper,
    private val phoneBookManagerHelper: PhoneBookManagerHelper,
    private val addressBookManagerHelper: AddressBookManagerHelper,
    private val currencyHelper: CurrencyHelper
) : ViewModel() {
    companion object {
        const val TAG = "CartsViewModel"
    }

    /**
     * Holds the payment option from whichever cart's options request last succeeded, and every
     * selection helper below reads it. onCartOptionsReady uses it in the same call that set it. It
     * is null when the server returned no options, and then getSupportedPaymentMethod returns null
     * and the cart ends in error.
     */
    private var paymentOption: PaymentOption? = null

    //Hide these
    private val hiddenCartStates = arrayOf(CartItem.Error::class, CartItem.Loading::class)

    /**
     * Published list of visible carts, rebuilt from the carts map by updateCarts after every state
     * change.
     */
    private val cartItems = MutableLiveData<List<CartItem>>()
    /**
     * Working state of every cart, including the hidden Loading and Error entries. loadCarts
     * clears and refills it, and onCartCheckoutReady and onCartError only update keys that are
     * already present.
     */
    private val carts = mutableMapOf<String, CartItem>()
    private val isLoading = MutableLiveData<Boolean>()
    private val isEmpty = MutableLiveData<Boolean>()

    /**
     * True once the address book holds any saved shipping selection. It is read on every access,
     * so it follows changes made elsewhere.
     */
    private val hasUserSelectedDeliveryMethodBefore: Boolean get() = !addressBookManagerHelper.selectedShippingMethod.isEmpty()
    /**
     * A saved address counts as a home delivery preference; without one, the saved selection is
     * treated as store pickup in getSupportedPaymentMethod.
     */
    private val isFlatrateDeliveryPreferred: Boolean get() = addressBookManagerHelper.selectedShippingMethod.address != null

    fun cartItems(): LiveData<List<CartItem>> = cartItems
    fun isLoading(): LiveData<Boolean> = isLoading
    fun isEmpty(): LiveData<Boolean> = isEmpty

    /**
     * Reads the checkout helper's current cart snapshot once instead of observing it, so later
     * changes need another call. Each cart gets a Loading entry at once. With a null or empty
     * snapshot nothing is listed, isEmpty becomes true and no request is made.
     */
    fun loadCarts() {
        Timber.d("Load carts")
        //Display already loaded carts
        val cartDetailsMap = checkoutManagerHelper.observeMappedCheckoutProducts().value.orEmpty()
        carts.clear()

        val missingMerchants = mutableListOf<String>()
        cartDetailsMap.forEach { entry ->
            val merchantId = entry.value.merchantId

            // A merchant that is not yet cached still gets a Loading entry with an empty name now,
            // and is fetched afterwards.
            val merchant = merchantsHelper.getMerchantById(merchantId)
            val merchantName = merchant?.name.orEmpty()

            if (merchant == null) {
                missingMerchants.add(merchantId)
            }

            // Stored under the snapshot's key, while onCartCheckoutReady and onCartError look
            // carts up by merchantId, so they only find this entry when the key equals that id.
            carts[entry.key] = CartItem.Loading(
                cartId = entry.value.id,
                merchantId = merchantId,
                merchantName = merchantName,
                merchantLogoUrl = MerchantsHelper.getMerchantThumbnailUri(merchant),
                numberOfProducts = entry.value.products.size
            )
        }
        // Loading entries are hidden, so this mostly sets isEmpty to false while any cart is
        // pending.
        updateCarts()
        updateLoader()

        //Load missing merchants
        if (missingMerchants.isNotEmpty()) {
            // In this branch, cart options are requested only after the merchant lookup reports
            // completion in updateComplete.
            loadMissingMerchants(missingMerchants, cartDetailsMap)
        } else {
            updateCartOptions(cartDetailsMap)
        }
    }

    /**
     * Fetches unknown merchants and replaces their placeholder entries with named Loading entries,
     * or nameless ones when a merchant is not found. When cartDetailsMap has no entry for an id,
     * the cart id falls back to the merchant id and the product count to 1.
     */
    private fun loadMissingMerchants(missingMerchants: List<String>, cartDetailsMap: Map<String, CartDetails>) {
        merchantsHelper.loadMissingMerchants(missingMerchants, object:
                MerchantsHelper.MissingMerchantsCallback {
            override fun merchantFound(merchant: Merchant) {
                carts[merchant.id] = CartItem.Loading(
                    cartId = cartDetailsMap[merchant.id]?.id ?: merchant.id,
                    merchantId = merchant.id,
                    merchantName = merchant.name,
                    merchantLogoUrl = MerchantsHelper.getMerchantThumbnailUri(merchant),
                    numberOfProducts = cartDetailsMap[merchant.id]?.products?.size ?: 1)
            }

            override fun merchantNotFound(merchantId: String) {
                carts[merchantId] = CartItem.Loading(
                        cartId = cartDetailsMap[merchantId]?.id ?: merchantId,
                        merchantId = merchantId,
                        merchantName = "",
                        merchantLogoUrl = MerchantsHelper.getMerchantThumbnailUri(null),
                        numberOfProducts = cartDetailsMap[merchantId]?.products?.size ?: 1)
            }

            // Cart options are requested whether or not the lookup succeeded, so carts of unknown
            // merchants are still priced.
            override fun updateComplete(success: Boolean) {
                if (success) {
                    updateCarts()
                }
                updateCartOptions(cartDetailsMap)
            }

        })
    }

    /**
     * Starts one independent options request per cart; the results come back through callbacks and
     * may finish in any order.
     */
    private fun updateCartOptions(cartDetailsMap: Map<String, CartDetails>) {
        updateLoader()
        cartDetailsMap.forEach { entry ->
            updateCartOption(entry.value)
        }
    }

    /**
     * Per-cart pipeline: options request, then payment and delivery choice, then checkout quote.
     * It runs again for a cart after a product has been corrected or removed.
     */
    private fun updateCartOption(cartDetails: CartDetails) {
        val merchantId = cartDetails.merchantId
        paymentOptionManagerHelper.getCartOptions(merchantId, cartDetails.id, object: PaymentOptionManagerHelper.GetCartOptionsCallback {
            override fun onCartOptionsSuccess(paymentOptions: List<PaymentOption>) {
                Timber.d("Option: ${PaymentOption.entityListToJsonArray(paymentOptions)}")

                // Only the first returned option is used; an empty list sets the field to null.
                paymentOption = paymentOptions.firstOrNull()
                onCartOptionsReady(cartDetails)
            }

            override fun onError(calretraError: CalretraError) {
                onCartOptionsError(cartDetails, calretraError)
            }
        })
    }

    /**
     * For quantity and missing-product errors, each product's options are requested on their own
     * so that onProductError can handle the failing products; any other error fails the whole
     * cart. The counters are captured by the callbacks and changed once per product.
     */
    private fun onCartOptionsError(cartDetails: CartDetails, calretraError: CalretraError) {
        Timber.d("Error: ${calretraError.message}")
        when (calretraError.errorMessage) {
            CalretraError.CalretraErrorMessage.TOO_LARGE_QUANTITY,
            CalretraError.CalretraErrorMessage.PRODUCT_DOESNT_EXIST,
            CalretraError.CalretraErrorMessage.ENTITY_DOESNT_EXIST -> {
                // Counts the product requests still outstanding. Example: with 3 products that all
                // succeed it goes 3, 2, 1, 0, and at 0 the cart is failed with the original cart
                // error message.
                var remainingProducts = cartDetails.products.size
                var anyProductFailed = false
                cartDetails.products.forEach { checkoutProduct ->
                    paymentOptionManagerHelper.getProductOptions(checkoutProduct, cartDetails.merchantId, object:
                            PaymentOptionManagerHelper.GetProductOptionsCallback {
                        override fun onError(error: CalretraError) {
                            anyProductFailed = true
                            remainingProducts--
                            onProductError(checkoutProduct, cartDetails, error)
                        }

                        // Products whose options load need no action. Only failing products are
                        // corrected or removed. If no product fails, the cart is marked as failed.
                        override fun onProductOptionsSuccess(paymentOption: PaymentOption) {
                            remainingProducts--
                            if (remainingProducts == 0 && !anyProductFailed) {
                                onCartError(cartDetails, calretraError.message)
                            }
                        }
                    })
                }
            }
            else -> {
                onCartError(cartDetails, calretraError.message)
            }
        }
    }

    /**
     * Repairs the cart for one failing product. Once the server accepts the change, it stores the
     * new cart details for the merchant and restarts the pipeline for that cart. A failure at any
     * step fails the cart.
     */
    private fun onProductError(checkoutProduct: CheckoutProduct, cartDetails: CartDetails, calretraError: CalretraError) {
        when (calretraError.errorMessage) {
            CalretraError.CalretraErrorMessage.TOO_LARGE_QUANTITY -> {
                val newProduct = checkoutProduct.cloneCheckoutProduct()
                if (newProduct == null) {
                    Timber.w("Can't clone checkout product in cart")
                    onCartError(cartDetails, calretraError.message)
                    return
                }

                // The quantity is lowered to the maximum that CheckoutResponseHelper extracts from
                // the error message text.
                newProduct.setQty(CheckoutResponseHelper.extractMaxQuantityFromError(calretraError.message.toString()).toFloat())
                checkoutManagerHelper.updateProductInCart(cartDetails.id,
                    cartDetails.merchantId,
                    checkoutProduct,
                    newProduct, object: UpdateProductInCartInterface {
                        // This parameter shadows the outer cartDetails, so the updated details are
                        // the ones stored and priced again.
                        override fun onUpdateProductInCartSuccess(cartDetails: CartDetails) {
                            checkoutManagerHelper.setCartDetailsForMerchant(cartDetails.merchantId, cartDetails)
                            updateCartOption(cartDetails)
                        }
                        // Here cartDetails is the outer one from onProductError, since this
                        // callback has no cart of its own.
                        override fun onError(calretraError: CalretraError) {
                            onCartError(cartDetails, calretraError.message)
                        }
                    })
            }
            CalretraError.CalretraErrorMessage.PRODUCT_DOESNT_EXIST,
            CalretraError.CalretraErrorMessage.ENTITY_DOESNT_EXIST -> {
                // The product is dropped rather than corrected, and the cart is priced again
                // without it.
                checkoutManagerHelper.removeProductFromCart(cartDetails.id,
                    cartDetails.merchantId,
                    checkoutProduct, object: RemoveProductFromCartInterface {
                        override fun onRemoveProductFromCartSuccess(cartDetails: CartDetails) {
                            checkoutManagerHelper.setCartDetailsForMerchant(cartDetails.merchantId, cartDetails)
                            updateCartOption(cartDetails)
                        }
                        override fun onError(error: CalretraError) {
                            onCartError(cartDetails, calretraError.message)
                        }
                    })
            }
            else -> {
                onCartError(cartDetails, calretraError.message)
            }
        }
    }

    /**
     * The payment method is chosen first because the delivery unit depends on it. A null from
     * either step fails the cart without contacting the server. The phone number is optional and
     * is passed as null when none is stored.
     */
    private fun onCartOptionsReady(cartDetails: CartDetails) {
        val supportedPaymentMethod = getSupportedPaymentMethod()
        if (supportedPaymentMethod == null) {
            Timber.d("SupportedPaymentMethod not found")
            onCartError(cartDetails,null)
            updateLoader()
            return
        }

        val deliveryUnit = getDeliveryUnit(supportedPaymentMethod)
        if (deliveryUnit == null) {
            Timber.d("DeliveryUnit not found")
            onCartError(cartDetails,null)
            updateLoader()
            return
        }

        val checkoutBundleV2 = CheckoutBundleV2.createCartCheckoutBundleV2(cartDetails.merchantId,
                paymentOption?.id,
                cartDetails.id,
                phoneBookManagerHelper.getUserPhoneOrNull()?.phone,
                supportedPaymentMethod,
                deliveryUnit)

        Timber.d("checkoutBundleV2: ${checkoutBundleV2.entityToJson()}")
        checkoutManagerHelper.checkoutCartOption(checkoutBundleV2, object: CheckoutManagerHelper.CheckoutCartCallback {
            override fun onCheckoutCartSuccess(order: Order) {
                Timber.d("onCheckoutCartSuccess: ${order.entityToJson()}")
                // finalPrice is the order total from the checkout quote and becomes the cart's
                // displayed price.
                onCartCheckoutReady(cartDetails, order.finalPrice)
                updateLoader()
            }

            override fun onError(calretraError: CalretraError) {
                Timber.d("onCheckoutError: ${calretraError.message}")
                onCartError(cartDetails, calretraError.message)
                updateLoader()
            }
        })
    }

    /**
     * A saved choice is reused only if the current payment option offers that kind of delivery;
     * otherwise the option's default method decides. A home address gives its address id. Store
     * pickup gives the first extension attribute value of the pickup method as an int, or 0 when
     * it is missing. If a saved pickup choice finds no pickup method for this payment method, the
     * result is null and the default is not tried.
     */
    private fun getDeliveryUnit(supportedPaymentMethod: SupportedPaymentMethod): DeliveryUnit? {
        val shippingMethod = addressBookManagerHelper.selectedShippingMethod

        if (hasUserSelectedDeliveryMethodBefore.isNotNullAnd(true) &&
            isSelectedShippingMethodSupportedByPaymentOption(shippingMethod)) {
            //Use previously selected method

            val address = shippingMethod.address
            if (isFlatrateDeliveryPreferred.isNotNullAnd(true) && address != null) {
                //Reuse address
                return DeliveryUnit(supportedPaymentMethod, address.id)
            } else {
                val storePickupShipping = getStorePickupShipping(supportedPaymentMethod)
                if (storePickupShipping != null) {
                    //Reuse store pickup
                    val pickupShippingMethod = storePickupShipping.shippingMethod.extensionAttributes?.firstOrNull()
                    return DeliveryUnit(supportedPaymentMethod, pickupShippingMethod?.value?.toInt() ?: 0)
                }
            }
        } else {
            //Use default method
            val defaultShippingMethod = getDefaultShippingMethod()
            if (defaultShippingMethod != null) {
                // Any method code other than DELIVERY is handled as pickup. Home delivery needs
                // the address book's default address, and without one the result is null.
                if (defaultShippingMethod.shippingMethod.methodCode != DeliveryMethod.DELIVERY.value) {
                    //Store pickup
                    val pickupShippingMethod = defaultShippingMethod.shippingMethod.extensionAttributes?.firstOrNull()
                    return DeliveryUnit(supportedPaymentMethod, pickupShippingMethod?.value?.toInt() ?: 0)
                } else {
                    //Deliver to home
                    val defaultAddress = addressBookManagerHelper.defaultAddress
                    if (defaultAddress != null) {
                        return DeliveryUnit(supportedPaymentMethod, defaultAddress.id)
                    }
                }
            }
        }
        return null
    }

    /**
     * A saved address is checked against DELIVERY support; otherwise a non-blank pickup store is
     * checked against IN_STORE_PICKUP support. With neither saved, or with no payment option, the
     * answer is false.
     */
    private fun isSelectedShippingMethodSupportedByPaymentOption(shippingMethod: SelectedShippingMethod): Boolean {
        val paymentOption = paymentOption
        if (paymentOption != null) {
            val address = shippingMethod.address
            if (address != null) {
                //Check home delivery
                return (paymentOption.supportedDeliveryMethods.orEmpty()).firstOrNull { item ->
                    item.shippingMethod.methodCode == DeliveryMethod.DELIVERY.value
                } != null
            } else if (shippingMethod.pickupStore.isNullOrBlank().not()) {
                //Check store pickup
                return (paymentOption.supportedDeliveryMethods.orEmpty()).firstOrNull { item ->
                    item.shippingMethod.methodCode == DeliveryMethod.IN_STORE_PICKUP.value
                } != null
            }
        }
        return false
    }

    /**
     * The payment method must list the pickup code and the payment option must offer a pickup
     * delivery method; the first such method is returned, otherwise null.
     */
    private fun getStorePickupShipping(supportedPaymentMethod: SupportedPaymentMethod): SupportedDeliveryMethod? {
        if (!supportedPaymentMethod.paymentMethodData.supportedDelivery.any { it == DeliveryMethod.IN_STORE_PICKUP.value }) {
            return null
        }

        return paymentOption?.supportedDeliveryMethods?.firstOrNull { item ->
            item.shippingMethod.methodCode == DeliveryMethod.IN_STORE_PICKUP.value
        }
    }

    /**
     * Tries three sources in order and returns the first match: a free payment method, then one
     * that supports the saved shipping kind, then one that supports the default shipping method's
     * code. Example: if there is no free method and a saved address exists but no method supports
     * DELIVERY, the default method's code is tried next.
     */
    private fun getSupportedPaymentMethod(): SupportedPaymentMethod? {
        //Look for free payment method
        val freePaymentMethod = getFreePaymentMethod()
        if (freePaymentMethod != null) {
            return freePaymentMethod
        }

        //Reuse previously selected shipping preference
        if (hasUserSelectedDeliveryMethodBefore.isNotNullAnd(true)) {
            val shippingMethod = if (isFlatrateDeliveryPreferred.isNotNullAnd(true)) DeliveryMethod.DELIVERY.value else DeliveryMethod.IN_STORE_PICKUP.value
            val supportedPaymentMethodForShipping = getSupportedPaymentMethodForShipping(shippingMethod)
            if (supportedPaymentMethodForShipping != null) {
                return supportedPaymentMethodForShipping
            }
        }

        //Use default shipping method as last resort
        val defaultShippingMethod = getDefaultShippingMethod()
        if (defaultShippingMethod != null) {
            return getSupportedPaymentMethodForShipping(defaultShippingMethod.shippingMethod.methodCode)
        }

        return null
    }

    /**
     * The first method flagged default wins at once; otherwise the last pickup method seen wins;
     * otherwise the first method in the list; null when the option lists none. Example: [DELIVERY,
     * PICKUP-A, PICKUP-B] with no flag gives PICKUP-B, and [PICKUP, DELIVERY flagged default]
     * gives DELIVERY.
     */
    private fun getDefaultShippingMethod(): SupportedDeliveryMethod? {
        var defaultShipping: SupportedDeliveryMethod? = null
        val paymentOption = paymentOption
        if (paymentOption != null) {
            (paymentOption.supportedDeliveryMethods.orEmpty()).forEach { item ->
                if (DeliveryMethod.fromString(item.shippingMethod.methodCode) == DeliveryMethod.IN_STORE_PICKUP) {
                    defaultShipping = item
                }

                if (item.shippingMethod.default.isNotNullAnd(true)) {
                    defaultShipping = item
                    // forEach is inline, so this return leaves getDefaultShippingMethod, not just
                    // the lambda.
                    return defaultShipping
                }
            }

            val supportedDeliveryMethods = paymentOption.supportedDeliveryMethods.orEmpty()
            if (defaultShipping == null && supportedDeliveryMethods.isNotEmpty()) {
                defaultShipping = supportedDeliveryMethods.first()
            }
        }
        return defaultShipping
    }

    /**
     * Returns the first payment method, in the option's order, whose supported delivery codes
     * contain the given code. The result is null when none does or when there is no option.
     */
    private fun getSupportedPaymentMethodForShipping(preferredShippingMethodCode: String): SupportedPaymentMethod? {
        val paymentOption = paymentOption
        if (paymentOption != null) {
            return paymentOption.supportedPaymentMethods?.firstOrNull { item ->
                isPaymentMethodSupportsSelectedShipping(item, preferredShippingMethodCode)
            }
        }
        return null
    }

    private fun isPaymentMethodSupportsSelectedShipping(supportedPaymentMethod: SupportedPaymentMethod, preferredShippingMethodCode: String): Boolean {
        return supportedPaymentMethod.paymentMethodData.supportedDelivery.any { it == preferredShippingMethodCode }
    }

    private fun getFreePaymentMethod(): SupportedPaymentMethod? {
        val paymentOption = paymentOption
        if (paymentOption != null) {
            (paymentOption.supportedPaymentMethods.orEmpty())
                .forEach { supportedPaymentMethod ->
                    if (CalretraPaymentMethod.fromString(supportedPaymentMethod.type) == CalretraPaymentMethod.PAYMENT_METHOD_FREE) {
                        // This is a non-local return out of the inline forEach, so the first free
                        // method in list order is used.
                        return supportedPaymentMethod
                    }
                }
        }
        return null
    }

    private fun onCartCheckoutReady(cartDetails: CartDetails, price: Float) {
        // Carts are keyed by merchant id. If there is no entry for it, for example after a reload,
        // the result is dropped.
        val cart = carts[cartDetails.merchantId] ?: return
        // The raw price is formatted for the merchant's currency by CurrencyHelper before it is
        // stored on the loaded item.
        val cartPrice = currencyHelper.getPrice(price, cart.merchantId)
        carts[cartDetails.merchantId] = cart.loaded(cartPrice)
        updateCarts()
        updateLoader()
    }

    /**
     * Error entries are hidden by updateCarts, so a failed cart leaves the list and no longer
     * counts as loading.
     */
    private fun onCartError(cartDetails: CartDetails, errorMessage: String?) {
        val cart: CartItem = carts[cartDetails.merchantId] ?: return
        carts[cartDetails.merchantId] = cart.error(errorMessage)
        updateCarts()
        updateLoader()
    }

    /**
     * Only entries that are neither Loading nor Error are published, and isInstance also matches
     * subclasses of those states. isEmpty is true only when nothing is loading and nothing is
     * visible. Example: two failed carts give an empty list and isEmpty true; one failed and one
     * loading give false.
     */
    private fun updateCarts() {
        //Filter out carts in hidden states
        val visibleCarts = carts.filter { entry ->
            (hiddenCartStates.any { it.isInstance(entry.value) }).not()
        }
        cartItems.value = visibleCarts.map { entry ->
            carts[entry.key] ?: return@map null
        }.filterNotNull()

        isEmpty.value = visibleCarts.isEmpty() && carts.none { entry -> entry.value is CartItem.Loading }
    }

    /**
     * The spinner stays on while any cart is still Loading. The flag is recomputed from the map
     * each time instead of being counted, so extra calls change nothing.
     */
    private fun updateLoader(source: String? = null) {
        val loadingCarts = carts.filter { entry -> entry.value is CartItem.Loading }
        isLoading.value = loadingCarts.isNotEmpty()
    }

    /**
     * Builds the view model from the shared AppDataProvider helpers. modelClass is not checked, so
     * this factory must only be asked for CartsViewModel.
     */
    class Factory(private val appDataProvider: AppDataProvider):
            ViewModelProvider.NewInstanceFactory() {

        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CartsViewModel(
                    appDataProvider.merchantsHelper,
                    appDataProvider.checkoutManagerHelper,
                    appDataProvider.paymentOptionManagerHelper,
                    appDataProvider.phoneBookManagerHelper,
                    appDataProvider.addressBookManagerHelper,
                    appDataProvider.currencyHelper) as T
        }
    }
}
