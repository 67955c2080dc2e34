/*
 * Wraps an optional checkout manager so cart edits, checkouts, purchases and order aborts can be
 * requested before that manager exists. Each public operation either forwards straight to the
 * manager or, while none is set, stores its arguments in a per-operation queue that
 * setCheckoutManager drains later. Cart contents are kept as a LiveData map from merchant id to
 * cart details. Every write replaces the whole map, whether from a full reload or a single
 * merchant update. Purchase outcomes go both to the caller's callback and to result events that
 * other observers can watch.
 */
package com.calretra.demo.content.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calretra.arch.lifecycle.SingleLiveEvent
import com.calretra.common.dataprovider.payment.PaymentMethodProvider
import com.calretra.demo.content.checkout.model.BuyCartResult
import com.calretra.demo.content.checkout.model.BuyProductResult
import com.calretra.demo.content.checkout.model.OrderPrice
import com.calretra.demo.content.checkout.model.toOrderPrice
import com.calretra.demo.content.product.CardWrapper
import com.calretra.demo.utilities.ErrorUtils
import com.calretra.demo.utilities.PaymentUtils
import com.calretra.sdk.core.callbacks.CheckoutV2Callback
import com.calretra.sdk.core.interfaces.AddProductToCartInterface
import com.calretra.sdk.core.interfaces.GetCartsInterface
import com.calretra.sdk.core.interfaces.RemoveProductFromCartInterface
import com.calretra.sdk.core.interfaces.UpdateProductInCartInterface
import com.calretra.sdk.core.managers.CheckoutManagerV2
import com.calretra.sdk.exceptions.CalretraException
import com.calretra.sdk.model.cart.CartDetails
import com.calretra.sdk.model.cart.CheckoutBundleV2
import com.calretra.sdk.model.cart.CheckoutProduct
import com.calretra.sdk.model.cart.Order
import com.calretra.sdk.model.cart.PaymentRequest
import com.calretra.sdk.model.history.CalretraLocation
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.OrderSummary
import com.calretra.sdk.model.shop.SupportedPaymentMethod
import java.util.ArrayDeque
import java.util.Collections
import org.json.JSONObject
import timber.log.Timber

class CheckoutManagerHelper(private val paymentMethodProvider: PaymentMethodProvider) {

    /**
     * Null until setCheckoutManager supplies one. Each operation below checks this field at call
     * time to choose between running now and queueing.
     */
    private var checkoutManagerV2: CheckoutManagerV2? = null

    // Calls made while no checkout manager is set are queued here
    private val addProductToCartParamQueue = ArrayDeque<AddProductToCartParam>()
    private val checkoutProductOptionParamQueue = ArrayDeque<CheckoutProductOptionParam>()
    private val removeProductFromCartParamQueue = ArrayDeque<RemoveProductFromCartParam>()
    private val checkoutCartV2ParamQueue = ArrayDeque<CheckoutCartV2Param>()
    private val updateProductInCartParamQueue = ArrayDeque<UpdateProductInCartParam>()
    private val buyProductParamQueue = ArrayDeque<BuyProductParam>()
    private val buyCartParamQueue = ArrayDeque<BuyCartParam>()
    private val abortOrderParamQueue = ArrayDeque<AbortOrderParam>()

    /**
     * Starts as an empty map rather than null, so readers never see a missing value before the
     * first load. Writers always assign a fresh map instead of changing the current one, so
     * observers get a new instance on each change.
     */
    private val mappedCheckoutProductsLiveData = MutableLiveData<Map<String, CartDetails>>().apply {
        value = mutableMapOf()
    }

    /**
     * orEmpty only matters if the value has been set to null. The unmodifiable wrapper stops
     * callers from changing the map held by the LiveData without telling its observers.
     */
    fun getMappedCheckoutProducts(): Map<String, CartDetails> =
        Collections.unmodifiableMap(mappedCheckoutProductsLiveData.value.orEmpty())

    /**
     * Set by buyProduct when the manager reports success or failure, before the caller's callback
     * runs.
     */
    private val buyProductResultEvent = SingleLiveEvent<BuyProductResult>()

    /**
     * Set by buyCart in the same way as buyProductResultEvent.
     */
    private val buyCartResultEvent = SingleLiveEvent<BuyCartResult>()

    /**
     * Counts merchants, not products: only merchants whose cart has at least one product are kept
     * in the map.
     */
    fun getCartDetailsCount() = getMappedCheckoutProducts().size

    /**
     * Setting null only detaches the manager; queued calls stay queued until a non-null manager
     * arrives. Replay order is: carts reload, cart adds, cart removes, cart updates, cart
     * checkouts, product checkouts, product buys, cart buys, then aborts.
     */
    fun setCheckoutManager(checkoutManagerV2: CheckoutManagerV2?) {
        this.checkoutManagerV2 = checkoutManagerV2

        // Passing null just stores it and stops here; no queue is cleared or replayed.
        checkoutManagerV2 ?: return
        attemptToLoadCarts()
        // Each entry is removed before its call, so it leaves the queue even if the call fails.
        // Because the manager is now set, the call goes to it and does not go back into a queue.
        with(addProductToCartParamQueue.iterator()) {
            while (hasNext()) {
                val addProductToCartParam = next()
                remove()
                addProductToCart(
                    addProductToCartParam.checkoutProduct,
                    addProductToCartParam.merchantId,
                    addProductToCartParam.addProductToCartCallback
                )
            }
        }
        with(removeProductFromCartParamQueue.iterator()) {
            while (hasNext()) {
                val removeProductFromCartParam = next()
                remove()
                removeProductFromCart(
                    removeProductFromCartParam.cartId,
                    removeProductFromCartParam.merchantId,
                    removeProductFromCartParam.checkoutProduct,
                    removeProductFromCartParam.removeProductFromCartCallback
                )
            }
        }
        with(updateProductInCartParamQueue.iterator()) {
            while (hasNext()) {
                val updateProductInCartParam = next()
                remove()
                updateProductInCart(
                    updateProductInCartParam.cartId,
                    updateProductInCartParam.merchantId,
                    updateProductInCartParam.oldCheckoutProduct,
                    updateProductInCartParam.newCheckoutProduct,
                    updateProductInCartParam.updateProductInCartCallback
                )
            }
        }
        with(checkoutCartV2ParamQueue.iterator()) {
            while (hasNext()) {
                val checkoutCartV2Param = next()
                remove()
                checkoutCartOption(
                    checkoutCartV2Param.checkoutBundle,
                    checkoutCartV2Param.checkoutCartCallback
                )
            }
        }
        with(checkoutProductOptionParamQueue.iterator()) {
            while (hasNext()) {
                val checkoutProductOptionParam = next()
                remove()
                checkoutProductOption(
                    checkoutProductOptionParam.checkoutBundle,
                    checkoutProductOptionParam.checkoutProductCallback
                )
            }
        }
        with(buyProductParamQueue.iterator()) {
            while (hasNext()) {
                val buyProductParam = next()
                remove()
                // BuyProductParam holds no CVV, so the replayed purchase passes null and the CVV
                // is looked up again from paymentMethodProvider.
                buyProduct(
                    buyProductParam.paymentCard,
                    null,
                    buyProductParam.paymentMethod,
                    buyProductParam.cbv2,
                    buyProductParam.orderId,
                    buyProductParam.location,
                    buyProductParam.buyProductCallback
                )
            }
        }
        with(buyCartParamQueue.iterator()) {
            while (hasNext()) {
                val buyCartParam = next()
                remove()
                // Same as the product replay: no CVV is stored, so it is looked up from
                // paymentMethodProvider on replay.
                buyCart(
                    buyCartParam.paymentCard,
                    null,
                    buyCartParam.paymentMethod,
                    buyCartParam.cbv2,
                    buyCartParam.orderId,
                    buyCartParam.location,
                    buyCartParam.buyCartCallback
                )
            }
        }
        with(abortOrderParamQueue.iterator()) {
            while (hasNext()) {
                val abortOrderParam = next()
                remove()
                abortOrder(abortOrderParam.orderId, abortOrderParam.abortOrderCallback)
            }
        }
    }

    fun observeMappedCheckoutProducts(): LiveData<Map<String, CartDetails>> = mappedCheckoutProductsLiveData

    fun recentBuyProductResult(): LiveData<BuyProductResult> = buyProductResultEvent

    fun recentBuyCartResult(): LiveData<BuyCartResult> = buyCartResultEvent

    fun getCartDetailsForMerchant(merchantId: String): CartDetails? =
            getMappedCheckoutProducts()[merchantId]

    /**
     * Null or an empty product list removes the merchant instead of storing it. For example, a
     * cart for merchant "m1" with 0 products deletes the "m1" key, which lowers
     * getCartDetailsCount by one.
     */
    fun setCartDetailsForMerchant(merchantId: String, cartDetails: CartDetails?) {
        val mutableMap = getMappedCheckoutProducts().toMutableMap()

        if (cartDetails != null && cartDetails.products.size > 0) {
            mutableMap[merchantId] = cartDetails
        } else {
            mutableMap.remove(merchantId)
        }

        // setValue on MutableLiveData must run on the main thread, so this method must only be
        // called from it.
        mappedCheckoutProductsLiveData.value = mutableMap
    }

    /**
     * Not queued: with no manager it returns without doing anything. setCheckoutManager calls it
     * again once a manager is set.
     */
    fun attemptToLoadCarts(callback: Runnable?) {
        try {
            val checkoutManagerV2 = checkoutManagerV2 ?: return

            checkoutManagerV2.getCarts(object : GetCartsInterface {
                override fun onGetCartsSuccess(list: List<CartDetails>) {
                    // The fetched list replaces the whole map, so merchants missing from the
                    // server response disappear locally as well.
                    val mutableMap = mutableMapOf<String, CartDetails>()
                    for (cartDetails in list) {
                        Timber.d("cartDetails: " + cartDetails.entityToJson())
                        // Null or empty product lists are skipped, which matches the rule in
                        // setCardDetailsForMerchant that only non-empty carts are kept.
                        if (cartDetails.products != null && cartDetails.products.size > 0) {
                            mutableMap[cartDetails.merchantId] = cartDetails
                        }
                    }
                    mappedCheckoutProductsLiveData.value = mutableMap

                    // Runs only after a successful load and after the map is replaced. On error
                    // the callback is never called.
                    callback?.run()
                }

                override fun onError(error: CalretraError) {
                    ErrorUtils.printFailure(error)
                }
            })
        } catch (e: Exception) {
            // Only exceptions thrown synchronously by getCarts are caught here. Failures reported
            // later arrive through onError.
            e.printStackTrace()
        }
    }

    fun attemptToLoadCarts() {
        attemptToLoadCarts(null)
    }

    /**
     * The merchant's entry is removed after the reload finishes, so it ends up absent even if the
     * server still returns a cart for that merchant.
     */
    fun attemptToLoadCartsAfterBuy(merchantId: String) {
        attemptToLoadCarts(Runnable {
            setCartDetailsForMerchant(merchantId, null)
        })
    }

    /**
     * Only resets the cart map. Queued calls and the current manager stay as they are.
     */
    fun clear() {
        mappedCheckoutProductsLiveData.value = mutableMapOf()
    }

    fun addProductToCart(
        checkoutProduct: CheckoutProduct, merchantId: String,
        addProductToCartCallback: AddProductToCartCallback,
    ) {
        // The SDK callback is wrapped so callers get the app's AddProductToCartCallback type. With
        // no manager set, the call is queued instead.
        checkoutManagerV2?.addProductToCart(
            checkoutProduct,
            merchantId,
            object : AddProductToCartInterface {
                override fun onAddProductsToCartSuccess(cartDetails: CartDetails) {
                    addProductToCartCallback.onAddProductsToCartSuccess(cartDetails)
                }

                override fun onError(error: CalretraError) {
                    addProductToCartCallback.onError(error)
                }
            }
        ) ?: addProductToCartParamQueue.add(
            AddProductToCartParam(
                checkoutProduct,
                merchantId,
                addProductToCartCallback
            )
        )

    }

    fun checkoutProductOption(
        checkoutBundleV2: CheckoutBundleV2,
        checkoutProductCallback: CheckoutProductCallback,
    ) {
        // The Order returned on success is converted with toOrderPrice before being passed on, so
        // this callback gets an OrderPrice rather than the raw Order.
        checkoutManagerV2?.checkoutProductOption(
            checkoutBundleV2,
            object : CheckoutV2Callback() {
                override fun onProductOptionCheckoutSuccess(order: Order) {
                    checkoutProductCallback.onCheckoutProductSuccess(order.toOrderPrice())
                }

                override fun onError(calretraError: CalretraError) {
                    checkoutProductCallback.onError(calretraError)
                }

            }
        ) ?: checkoutProductOptionParamQueue.add(
            CheckoutProductOptionParam(
                checkoutBundleV2,
                checkoutProductCallback
            )
        )
    }

    fun removeProductFromCart(
        cartId: String,
        merchantId: String,
        checkoutProduct: CheckoutProduct,
        removeProductFromCartCallback: RemoveProductFromCartInterface,
    ) {
        // Unlike add, the caller's interface is passed straight to the SDK without a wrapper.
        checkoutManagerV2?.removeProductFromCart(
            cartId,
            merchantId,
            checkoutProduct,
            removeProductFromCartCallback
        ) ?: removeProductFromCartParamQueue.add(
            RemoveProductFromCartParam(
                cartId,
                merchantId,
                checkoutProduct,
                removeProductFromCartCallback
            )
        )
    }

    fun updateProductInCart(
        cartId: String, merchantId: String,
        oldCheckoutProduct: CheckoutProduct, newCheckoutProduct: CheckoutProduct,
        updateProductInCartCallback: UpdateProductInCartInterface,
    ) {
        // Both the old and new product are passed and kept in the queue entry, so a replayed
        // update swaps the same pair.
        checkoutManagerV2?.updateProductInCart(
            cartId,
            merchantId,
            oldCheckoutProduct,
            newCheckoutProduct,
            updateProductInCartCallback
        ) ?: updateProductInCartParamQueue.add(
            UpdateProductInCartParam(
                cartId,
                merchantId,
                oldCheckoutProduct,
                newCheckoutProduct,
                updateProductInCartCallback
            )
        )
    }


    /**
     * Unlike checkoutProductOption, the callback here receives the Order itself, with no
     * conversion.
     */
    fun checkoutCartOption(cbv2: CheckoutBundleV2, checkoutCartCallback: CheckoutCartCallback) {
        checkoutManagerV2?.checkoutCartOption(cbv2, object : CheckoutV2Callback() {
            override fun onCartOptionCheckoutSuccess(order: Order?) {
                checkoutCartCallback.onCheckoutCartSuccess(order!!)
            }

            override fun onError(calretraError: CalretraError) {
                checkoutCartCallback.onError(calretraError)
            }

        }) ?: checkoutCartV2ParamQueue.add(CheckoutCartV2Param(cbv2, checkoutCartCallback))
    }

    fun buyCart(
        cardWrapper: CardWrapper?,
        cvv: String?,
        paymentMethod: SupportedPaymentMethod,
        cbv2: CheckoutBundleV2,
        orderPriceId: String,
        location: CalretraLocation?,
        buyCartCallback: BuyCartCallback,
    ) {
        // If a manager is set, everything runs inside this block and the explicit return skips the
        // queueing below. If none is set, the arguments are queued without the CVV.
        checkoutManagerV2?.let {
            val paymentCard = cardWrapper?.paymentCard
            var paymentRequest: PaymentRequest? = null
            var maybeCvv = cvv
            // A payment request is only built for card payment methods when the wrapper carries a
            // payment card. Otherwise paymentRequest stays null and the purchase is sent without
            // one.
            if (PaymentUtils.isPaymentByCard(paymentMethod) && paymentCard != null) {
                try {
                    if (maybeCvv == null) {
                        // A CVV passed in by the caller takes priority. Only a null one is looked
                        // up from paymentMethodProvider, using the payment card's id.
                        maybeCvv = paymentCard.id.let(paymentMethodProvider::getCvv)
                    }
                    if (!maybeCvv.isNullOrEmpty()) {
                        paymentRequest =
                            checkoutManagerV2!!.createPaymentRequest(paymentCard, maybeCvv)
                    } else {
                        // A null or empty CVV stops the purchase with code 2 before
                        // onBuyCartStart, so no purchase is sent.
                        buyCartCallback.onCalretraException(CalretraException(2, "Missing value"))
                        return
                    }
                } catch (e: CalretraException) {
                    buyCartCallback.onCalretraException(e)
                    return
                }
            }
            // Runs after the payment request is built and before onBuyCartStart, so the bundle
            // sent to the manager already carries the card id.
            addECPayCardIdIfNeeded(cbv2, cardWrapper)
            buyCartCallback.onBuyCartStart()
            it.buyCart(paymentRequest, cbv2, orderPriceId, location, object :
                CheckoutV2Callback() {
                override fun onCartOptionBuySuccess(orderSummary: OrderSummary?) {
                    // The result event is set before the caller's callback runs, and it carries
                    // orderPriceId so observers can tell which order it belongs to.
                    buyCartResultEvent.value = BuyCartResult.Success(orderPriceId, orderSummary!!)
                    buyCartCallback.onBuyCartSuccess(orderSummary)
                }

                override fun onError(calretraError: CalretraError) {
                    buyCartResultEvent.value = BuyCartResult.Error(calretraError)
                    buyCartCallback.onError(calretraError)
                }

            })
            return
        }

        buyCartParamQueue.add(
            BuyCartParam(
                cardWrapper,
                paymentMethod,
                cbv2,
                orderPriceId,
                location,
                buyCartCallback
            )
        )
    }

    /**
     * Follows the same flow as buyCart: use the given CVV or look one up, build the request, stamp
     * the card id, signal start, then send the purchase.
     */
    fun buyProduct(
        paymentCard: CardWrapper?,
        cvv: String?,
        paymentMethod: SupportedPaymentMethod,
        cbv2: CheckoutBundleV2,
        orderPriceId: String,
        location: CalretraLocation?,
        buyProductCallback: BuyProductCallback,
    ) {
        checkoutManagerV2?.let {
            var paymentRequest: PaymentRequest? = null

            // Requires both a card payment method and a wrapper with a payment card. A wrapper
            // without one sends the purchase with no payment request.
            if (PaymentUtils.isPaymentByCard(paymentMethod) && paymentCard?.paymentCard != null) {
                try {
                    // If no CVV is passed, it is looked up from paymentMethodProvider by the
                    // wrapper's id.
                    val processedCvv = cvv ?: paymentCard.id.let(paymentMethodProvider::getCvv)

                    if (!processedCvv.isNullOrEmpty()) {
                        paymentRequest =
                            it.createPaymentRequest(paymentCard.paymentCard, processedCvv)
                    } else {
                        buyProductCallback.onCalretraException(
                            CalretraException(
                                2,
                                "Missing value"
                            )
                        )
                        return
                    }
                } catch (e: CalretraException) {
                    buyProductCallback.onCalretraException(e)
                    return
                }
            }

            addECPayCardIdIfNeeded(cbv2, paymentCard)
            buyProductCallback.onBuyProductStart()
            it.buyProduct(
                paymentRequest,
                cbv2,
                orderPriceId,
                location,
                object : CheckoutV2Callback() {
                    override fun onProductOptionBuySuccess(orderSummary: OrderSummary) {
                        // The result event is set before the caller's callback runs, as in
                        // buyCart.
                        buyProductResultEvent.value = BuyProductResult.Success(orderPriceId, orderSummary)

                        buyProductCallback.onBuyProductSuccess(orderSummary)
                    }

                    override fun onError(calretraError: CalretraError) {
                        buyProductResultEvent.value = BuyProductResult.Error(calretraError)

                        buyProductCallback.onError(calretraError)
                    }
                }
            )
        }
            ?: buyProductParamQueue.add(
                BuyProductParam(
                    paymentCard,
                    paymentMethod,
                    cbv2,
                    orderPriceId,
                    location,
                    buyProductCallback
                )
            )
    }

    /**
     * Changes the bundle in place. An existing customPayload is reused and only its "card_id" key
     * is added or replaced. For example, a payload {"a":1} becomes {"a":1,"card_id":<wrapper id>}.
     */
    private fun addECPayCardIdIfNeeded(
        checkoutBundleV2: CheckoutBundleV2,
        cardWrapper: CardWrapper?,
    ) {
        // Only wrappers that hold an ecPayCard get the card id. Any other wrapper, or null, leaves
        // the bundle as it is.
        if (cardWrapper?.ecPayCard != null) {
            val customPayload = checkoutBundleV2.customPayload ?: JSONObject()
            customPayload.put("card_id", cardWrapper.id)

            checkoutBundleV2.customPayload = customPayload
        }
    }

    fun abortOrder(orderId: String, abortOrderCallback: AbortOrderCallback) {
        // Aborts are replayed last by setCheckoutManager, after any queued purchases.
        checkoutManagerV2?.let {
            it.abortPurchase(orderId, object : CheckoutV2Callback() {
                override fun onPurchaseAbortSuccess() {
                    abortOrderCallback.onAbortSuccessful()
                }

                override fun onError(calretraError: CalretraError) {
                    abortOrderCallback.onError(calretraError)
                }

            })
        } ?: abortOrderParamQueue.add(AbortOrderParam(orderId, abortOrderCallback))
    }

    /**
     * Stores the arguments of an add made while no manager was set. It is replayed with the same
     * arguments and callback.
     */
    data class AddProductToCartParam(
        val checkoutProduct: CheckoutProduct,
        val merchantId: String,
        val addProductToCartCallback: AddProductToCartCallback,
    )

    data class CheckoutProductOptionParam(
        val checkoutBundle: CheckoutBundleV2,
        val checkoutProductCallback: CheckoutProductCallback,
    )

    data class RemoveProductFromCartParam(
        val cartId: String,
        val merchantId: String,
        val checkoutProduct: CheckoutProduct,
        val removeProductFromCartCallback: RemoveProductFromCartInterface,
    )

    data class CheckoutCartV2Param(
        val checkoutBundle: CheckoutBundleV2,
        val checkoutCartCallback: CheckoutCartCallback,
    )

    data class UpdateProductInCartParam(
        val cartId: String,
        val merchantId: String,
        val oldCheckoutProduct: CheckoutProduct,
        val newCheckoutProduct: CheckoutProduct,
        val updateProductInCartCallback: UpdateProductInCartInterface,
    )


    /**
     * orderId receives the orderPriceId argument. No CVV field exists, so a queued purchase needs
     * the CVV to be looked up again on replay.
     */
    data class BuyProductParam(
        val paymentCard: CardWrapper?,
        val paymentMethod: SupportedPaymentMethod,
        val cbv2: CheckoutBundleV2,
        val orderId: String,
        val location: CalretraLocation?,
        val buyProductCallback: BuyProductCallback,
    )

    /**
     * Same shape as BuyProductParam, used for queued cart purchases.
     */
    data class BuyCartParam(
        val paymentCard: CardWrapper?,
        val paymentMethod: SupportedPaymentMethod,
        val cbv2: CheckoutBundleV2,
        val orderId: String,
        val location: CalretraLocation?,
        val buyCartCallback: BuyCartCallback,
    )

    /**
     * Stores the arguments of an abort made while no manager was set, so it can be sent once
     * setCheckoutManager provides one.
     */
    data class AbortOrderParam(
        val orderId: String,
        val abortOrderCallback: AbortOrderCallback,
    )

    /**
     * Receives the cart details returned by the SDK after an add.
     */
    interface AddProductToCartCallback : ErrorCallback {
        fun onAddProductsToCartSuccess(cartDetails: CartDetails)
    }

    /**
     * Receives the order already converted to an OrderPrice.
     */
    interface CheckoutProductCallback : ErrorCallback {
        fun onCheckoutProductSuccess(orderPrice: OrderPrice)
    }

    /**
     * Receives the order as the SDK returned it.
     */
    interface CheckoutCartCallback : ErrorCallback {
        fun onCheckoutCartSuccess(order: Order)
    }

    /**
     * onCalretraException covers failures while building the payment request, which happen before
     * onBuyProductStart. onError covers failures reported after the purchase was sent.
     */
    interface BuyProductCallback : ErrorCallback {
        fun onCalretraException(exception: CalretraException)

        fun onBuyProductStart()

        fun onBuyProductSuccess(orderSummary: OrderSummary)
    }

    /**
     * Same split as BuyProductCallback: onCalretraException comes before onBuyCartStart, and
     * onError comes after the purchase was sent.
     */
    interface BuyCartCallback : ErrorCallback {
        fun onCalretraException(exception: CalretraException)

        fun onBuyCartStart()

        fun onBuyCartSuccess(orderSummary: OrderSummary)
    }

    /**
     * Receives confirmation that the manager reported the abort as successful.
     */
    interface AbortOrderCallback : ErrorCallback {
        fun onAbortSuccessful()
    }
}
