/*
 * Builds the checkout result screen from one of three order variants: a past order from history, a
 * single bought product, or a cart. updateOrderModel combines the variant with whatever has
 * arrived so far (the buy result's order summary, the delivery address, per-product load states)
 * into an OrderModel that it publishes on orderModel. For cart and product variants, the first
 * call registers observeForever observers and starts product loads. Each callback stores its data
 * in a field and calls updateOrderModel again, so the model is rebuilt as data arrives. onCleared
 * detaches those observers, and button handlers post NavigateEvent values on navigateEvent.
 */
package com.calretra.demo.content.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.arch.lifecycle.SingleLiveEvent
import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.common.dataprovider.entity.EntityProvider
import com.calretra.common.extensions.emptyStringIfNull
import com.calretra.common.extensions.isLegacyAct
import com.calretra.common.extensions.isNotNullAnd
import com.calretra.common.location.toLocation
import com.calretra.common.view.Pin
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.DependencyProvider
import com.calretra.demo.FlavorHelper
import com.calretra.demo.content.addressbook.AddressBookManagerHelper
import com.calretra.demo.content.assets.AssetData
import com.calretra.demo.content.checkout.model.BuyCartResult
import com.calretra.demo.content.checkout.model.BuyProductResult
import com.calretra.demo.content.checkout.model.OrderPrice
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.common.CheckoutSource
import com.calretra.demo.content.helper.CheckoutManagerHelper
import com.calretra.demo.content.helper.MerchantsHelper
import com.calretra.demo.content.helper.ProductManagerHelper
import com.calretra.demo.content.useractivity.UserActivityEventsFragment
import com.calretra.demo.utilities.CalretraPaymentMethod
import com.calretra.demo.utilities.CurrencyHelper
import com.calretra.demo.utilities.ProductUtils
import com.calretra.sdk.model.cart.CheckoutProduct
import com.calretra.sdk.model.cart.Order
import com.calretra.sdk.model.cart.PriceBreakdown
import com.calretra.sdk.model.customer.Address
import com.calretra.sdk.model.history.OrderAsset
import com.calretra.sdk.model.history.OrderStatus
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.Merchant
import com.calretra.sdk.model.shop.OrderProduct
import com.calretra.sdk.model.shop.OrderSummary
import com.calretra.sdk.model.shop.Product
import java.util.Locale
import net.glxn.qrgen.android.QRCode
import org.json.JSONException
import timber.log.Timber

/**
 * Built through Factory, which takes every helper from DependencyProvider. orderVariant is fixed
 * for the life of the instance and decides which builder updateOrderModel uses.
 */
class TransactionProcessingViewModel internal constructor(
    private val sp: StringProvider,
    private val entityProvider: EntityProvider,
    private val currencyHelper: CurrencyHelper,
    private val addressBookManagerHelper: AddressBookManagerHelper,
    private val checkoutManagerHelper: CheckoutManagerHelper,
    private val productManagerHelper: ProductManagerHelper,
    private val merchantsHelper: MerchantsHelper,
    private val orderVariant: OrderVariant,
    private val navigationEvent: CheckoutNavigationEvent
) : ViewModel() {
    /**
     * Holds the latest built OrderModel. It is written through value, so updateOrderModel and
     * every callback that triggers it have to run on the main thread.
     */
    private val orderModelLiveData = MutableLiveData<OrderModel>()
    val orderModel: LiveData<OrderModel> = orderModelLiveData

    /**
     * Carries the navigation targets set by onContinueBtnClick and onPdfAssetOpen.
     */
    private val navigateSingleLiveEvent = SingleLiveEvent<NavigateEvent>()
    val navigateEvent: LiveData<NavigateEvent> = navigateSingleLiveEvent

    /**
     * Pairs each address LiveData with the observer added to it, so onCleared can remove exactly
     * that observer. It stays null until the first non-empty address id is loaded.
     */
    private var observersMap: MutableMap<LiveData<Address?>, Observer<Address?>>? = null
    /**
     * Kept only so onCleared can remove this observer from recentBuyProductResult;
     * buyCartResultObserver does the same for the cart flow.
     */
    private var buyProductResultObserver: Observer<BuyProductResult>? = null
    private var buyCartResultObserver: Observer<BuyCartResult>? = null
    /**
     * Set by the address observer and by a matching buy result. Both stay null until those arrive,
     * and the builders read them on each rebuild.
     */
    private var deliveryAddress: Address? = null
    private var orderSummary: OrderSummary? = null

    /**
     * Per-product load states for the cart variant, in cart order; null until loadProducts assigns
     * it. toOrderModelFromCart reads this field as this.orderProducts because a local variable of
     * the same name hides it there.
     */
    internal var orderProducts: List<GetProductState>? = null

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so this block has to
     * stay below the fields above. Placed higher, updateOrderModel would reach uninitialised
     * LiveData and observer fields.
     */
    init {
        updateOrderModel(true)
    }

    val isHistoryInstance: Boolean
        get() = orderVariant is OrderVariant.HistoryVariant

    val isCartInstance: Boolean
        get() = orderVariant is OrderVariant.CartVariant

    /**
     * Address and buy result observers are registered with observeForever, which has no lifecycle
     * owner, so they have to be detached by hand here.
     */
    override fun onCleared() {
        super.onCleared()
        observersMap?.forEach { (l, o) ->
            l.removeObserver(o)
        }
        observersMap?.clear()
        buyProductResultObserver?.let { checkoutManagerHelper.recentBuyProductResult().removeObserver(it) }
        buyCartResultObserver?.let { checkoutManagerHelper.recentBuyCartResult().removeObserver(it) }
    }

    /**
     * isInit is true only from init, where it starts the one-time loads. Their callbacks call back
     * with false, so a rebuild never registers observers or sends requests a second time.
     */
    internal fun updateOrderModel(isInit: Boolean) {
        val model =
            when (orderVariant) {
                is OrderVariant.HistoryVariant -> orderVariant.run { toOrderModelFromHistory(this) }
                is OrderVariant.CartVariant -> {
                    if (isInit) {
                        // observeForever delivers an already stored value at once, so a matching
                        // stored result can set orderSummary and rebuild the model before this
                        // method finishes. The assignment at the end of this method then publishes
                        // again with the same data.
                        loadBuyCartResult(orderVariant)
                        loadDeliveryAddress(orderVariant.checkoutBundleV2.deliveryUnit?.addressId)
                        loadProducts(orderVariant)
                    }
                    orderVariant.run { toOrderModelFromCart(this) }
                }
                is OrderVariant.ProductVariant -> {
                    if (isInit) {
                        loadBuyProductResult(orderVariant)
                        loadDeliveryAddress(orderVariant.checkoutBundleV2.deliveryUnit?.addressId)
                    }

                    orderVariant.run { toOrderModelFromProduct(this) }
                }
            }

        orderModelLiveData.value = model
    }

    /**
     * Marks every cart product as loading, then requests each one and rebuilds the model whenever
     * a request finishes. States are keyed by the product's position in the cart, not by its id,
     * so a product listed twice keeps two entries, and replies arriving in any order land in their
     * own slot.
     */
    private fun loadProducts(orderVariant: OrderVariant.CartVariant) {
        val mId = orderVariant.cartDetails.merchantId
        val cd = orderVariant.cartDetails.products.joinToString(", ") { "${it.id} - ${it.qty}" }
        val po = orderVariant.paymentOption.checkoutProducts.joinToString(", ") { "${it.id} - ${it.qty}" }
        // Debug log of the merchant id and the id - qty pairs from the cart details and from the
        // payment option, so the two lists can be compared.
        Timber.d("mId: $mId, cd: $cd, po: $po")
        val products = orderVariant.cartDetails.products
        var index = 0
        val indexedStates = LinkedHashMap<Int, GetProductState>()
        products.forEach { cp ->
            indexedStates[index] = GetProductState.Loading(cp.id)
            index++
        }
        // Publishes a model before any request is sent.
        updateOrderModel(false)
        index = 0
        // val id = index++ takes the value before the increment, so for three products the
        // callbacks write to slots 0, 1 and 2.
        products.forEach { cp ->
            val id = index++
            productManagerHelper.getCartProduct(
                mId,
                cp.id.toString(),
                object : ProductManagerHelper.GetCartProductCallback {
                    override fun onGetProductSuccess(product: Product) {
                        indexedStates[id] = GetProductState.Success(product)
                        // Keep the states in the order of the cart's products
                        val success = products.mapIndexedNotNull { index, _ -> indexedStates[index] }
                        // Example: with three products where the third replies first, the list
                        // becomes [Loading, Loading, Success]. Every slot already holds a state,
                        // so mapIndexedNotNull drops nothing.
                        orderProducts = success
                        updateOrderModel(false)
                    }

                    override fun onError(error: CalretraError) {
                        // A failed product keeps its slot as Error. toOrderModelFromCart then
                        // never sees every product succeed, so its aggregate flags stay null.
                        indexedStates[id] = GetProductState.Error(cp.id, error)
                        orderProducts = products.mapIndexedNotNull { index, _ -> indexedStates[index] }
                        updateOrderModel(false)
                    }
                }
            )
        }
    }

    /**
     * Listens to the shared most recent buy-product result. A result counts only if its
     * orderPriceId matches this variant's order price, so a stored result from another purchase,
     * which observeForever delivers on registration, is ignored.
     */
    private fun loadBuyProductResult(orderVariant: OrderVariant.ProductVariant) {
        checkoutManagerHelper.recentBuyProductResult().observeForever(Observer<BuyProductResult> { buyResult ->
            when (buyResult) {
                is BuyProductResult.Success -> {
                    if (buyResult.orderPriceId == orderVariant.orderPrice.id) {
                        val orderSummary = buyResult.orderSummary
                        this.orderSummary = orderSummary
                        updateOrderModel(false)
                    }
                }

                is BuyProductResult.Error -> {
                    // errors are ignored here
                }
            }
        }.also { buyProductResultObserver = it })
    }

    /**
     * Works like loadBuyProductResult for the cart flow. Only a success for this variant's
     * orderPrice.id stores the order summary, which supplies the order id that the QR code needs.
     */
    private fun loadBuyCartResult(orderVariant: OrderVariant.CartVariant) {
        checkoutManagerHelper.recentBuyCartResult().observeForever(Observer<BuyCartResult> { buyResult ->
            when (buyResult) {
                is BuyCartResult.Success -> {
                    if (buyResult.orderPriceId == orderVariant.orderPrice.id) {
                        val orderSummary = buyResult.orderSummary
                        this.orderSummary = orderSummary

                        updateOrderModel(false)
                    }
                }

                is BuyCartResult.Error -> {
                    // errors are ignored here
                }
            }
        }.also { buyCartResultObserver = it })
    }

    /**
     * A null or empty id loads nothing, so deliveryAddress stays null and the delivery subtitle
     * stays empty. A null address emission is skipped, which keeps the last non-null address.
     */
    private fun loadDeliveryAddress(addressId: String?) {
        if (!addressId.isNullOrEmpty()) {
            val addressLiveData = addressBookManagerHelper.getAddress(addressId)

            val observer = Observer<Address?> { address ->
                if (address != null) {
                    deliveryAddress = address
                    updateOrderModel(false)
                }
            }

            addressLiveData.observeForever(observer)

            if (observersMap == null) {
                observersMap = mutableMapOf(addressLiveData to observer)
            } else {
                observersMap?.put(addressLiveData, observer)
            }
        }
    }

    /**
     * Resolves the ACI payment method type from the payment_brand field of the order's custom payload.
     */
    private fun getPaymentMethodTypeForACIWithPaymentBrand(code: String, paymentBrand: String?): String {
        var pType = code
        // Example: a code equal to the ACI label with brand "paypal" returns the ACI PayPal label.
        // Brand "card", null or any other brand leaves the code as it is, and a non-ACI code is
        // always returned unchanged.
        if (pType == CalretraPaymentMethod.PAYMENT_METHOD_ACI.label) {
            when (paymentBrand) {
                "paypal" -> {
                    pType = CalretraPaymentMethod.PAYMENT_METHOD_ACI_PAYPAL.label
                }
                "card" -> {
                    pType = CalretraPaymentMethod.PAYMENT_METHOD_ACI.label
                }
            }
        }
        return pType
    }

    private fun tryToGetPaymentBrand(orderVariant: OrderVariant.HistoryVariant): String? {
        // Reads customPayload.additional_fields.payment_brand. A missing object or key throws
        // JSONException, which is logged and turned into null, so the payment type falls back to
        // the raw code.
        return try {
            val detailsPayload = orderVariant.orderDetails.customPayload
            val additionalFieldsData = detailsPayload.getJSONObject("additional_fields")
            additionalFieldsData.getString("payment_brand")
        } catch (e: JSONException) {
            Timber.tag("TransactionProcessingViewModel").d("try to get payment brand: ${e.message}")
            null
        }
    }

    /**
     * Built only from the stored order details, so unlike the other variants it waits for no
     * asynchronous data and gives the same model on every call.
     */
    private fun toOrderModelFromHistory(orderVariant: OrderVariant.HistoryVariant): OrderModel {
        val details = orderVariant.orderDetails
        val status = details.status
        val allItemsVirtual = ProductUtils.allItemsVirtual(orderVariant.orderDetails)
        val allItemsZeroPrice = ProductUtils.allItemsZeroPrice(details)
        val products = orderVariant.orderDetails.items.orEmpty().map {
            it.productSummaryItem(sp = sp, ch = currencyHelper, status = status, merchantId = orderVariant.orderDetails.merchantId)
        }
        val paymentDetailsDesc = getPaymentDetailsDescFromCode(
            getPaymentMethodTypeForACIWithPaymentBrand(
                orderVariant.orderDetails.paymentMethod.paymentMethodType.code,
                tryToGetPaymentBrand(orderVariant)
            ),
            orderVariant.orderDetails.paymentMethod.paymentMethodDetails.pan4
        )
        // The continue button text depends on where checkout was entered: the history source shows
        // the activity menu label, and every other source shows continue shopping.
        val headTitle = if (navigationEvent.source == CheckoutSource.HISTORY) {
            sp.getString(R.string.menu_option_my_activity)
        } else {
            sp.getString(R.string.checkout_continue_shopping)
        }

        val deliverySubtitle: String =
            if (orderVariant.orderDetails.isStorePickup) {
                sp.getString(R.string.in_store_pickup)
            } else {
                orderVariant.orderDetails.shippingAddressDetails?.shortName ?: ""
            }

        val price = details.price
        // isAct decides whether a free order keeps its own total and shipping strings or shows
        // formatted zeros; see toProductPriceSummary.
        val productPriceSummary = price.toProductPriceSummary(isAllItemsAct(allItemsVirtual, allItemsZeroPrice))
        val pickupAddress =
            if (!details.isStorePickup || allItemsVirtual) {
                null
            } else {
                val detailsString = details.toPickupAddressDetails()
                val storePickupOpening = details.storeDetails?.toStorePickupOpening() ?: ""
                PickupAddress(detailsString, storePickupOpening)
            }

        // The map pin uses the pickup address location even when pickupAddress is null. A pin is
        // built only when toLocation yields a location, with the store name as title or a generic
        // label.
        val locationPin = details.pickupAddressDetails?.location.toLocation()?.let {
            Pin(location = it, title = details.storeDetails?.name ?: sp.getString(R.string.store_location_label))
        }

        val merchantContact = details.run {
            MerchantContact(
                name = merchantName,
                phone = merchantPhone.emptyStringIfNull(),
                email = merchantEmail
            )
        }
        // The QR code encodes the order id and is generated only when pickupAddress exists.
        val bitmapData = pickupAddress?.run { QRCode.from(details.orderId).bitmap() }
        // The view-order link text is empty, which hides the link, when both flags are true or the
        // status is completed, submitted, canceled or unknown. Processing, pending and
        // pre-canceled orders show it.
        val viewOrderStatusLinkText = if (allItemsVirtual && allItemsZeroPrice) {
            ""
        } else {
            when (status) {
                OrderStatus.COMPLETED, OrderStatus.SUBMITTED, OrderStatus.CANCELED, OrderStatus.UNKNOWN -> ""
                OrderStatus.PROCESSING, OrderStatus.PENDING, OrderStatus.PRE_CANCELED -> sp.getString(R.string.view_order)
            }
        }
        // Example: a CANCELED order gets the failure title and the try-again text, and a COMPLETED
        // one gets the success title and the head subtitle. Processing, pending, pre-canceled and
        // unknown orders leave both empty, unless both flags force the submitted title.
        return OrderModel(
            orderId = details.orderId.orEmpty(),
            orderStatus = status,
            orderStatusTile = if (allItemsVirtual && allItemsZeroPrice) {
                sp.getString(R.string.submitted)
            } else {
                when (status) {
                    OrderStatus.COMPLETED, OrderStatus.SUBMITTED -> sp.getString(R.string.checkout_success)
                    OrderStatus.PROCESSING, OrderStatus.PENDING, OrderStatus.PRE_CANCELED, OrderStatus.UNKNOWN -> ""
                    OrderStatus.CANCELED -> sp.getString(R.string.checkout_failure)
                }
            },
            orderStatusDescription = when (status) {
                OrderStatus.COMPLETED -> sp.getString(R.string.checkout_head_subtitle)
                OrderStatus.SUBMITTED, OrderStatus.PROCESSING, OrderStatus.PENDING, OrderStatus.PRE_CANCELED, OrderStatus.UNKNOWN -> ""
                OrderStatus.CANCELED -> sp.getString(R.string.error_try_again)
            },
            checkoutPaymentProcessing = viewOrderStatusLinkText,
            showOrderStatusLink = viewOrderStatusLinkText.isNotEmpty(),
            allItemsVirtual = allItemsVirtual,
            allItemsZeroPrice = allItemsZeroPrice,
            continueBtn = headTitle,
            deliveryAddress = deliverySubtitle,
            priceProductSummary = productPriceSummary,
            pickupAddress = pickupAddress,
            targetLocation = locationPin,
            merchantContact = merchantContact,
            paymentDetailsDesc = paymentDetailsDesc,
            products = products,
            merchantId = orderVariant.orderDetails.merchantId,
            qrCodeBitmap = bitmapData,
            isAct = isAllItemsAct(allItemsVirtual, allItemsZeroPrice)
        )
    }

    /**
     * Builds the model for a just-bought single product. Status is always PENDING, and the model
     * is rebuilt when the buy result or the delivery address arrives.
     */
    private fun toOrderModelFromProduct(orderVariant: OrderVariant.ProductVariant): OrderModel {
        // This stays empty until a matching BuyProductResult arrives. Until then there is no order
        // id and no QR code.
        val orderId = orderSummary?.orderId.orEmpty()
        val checkoutBundle = orderVariant.checkoutBundleV2
        // The one product and its checkout line are wrapped in lists so the shared ProductUtils
        // checks and the row mapping can be reused.
        val orderProducts = listOf(orderVariant.product)
        val checkoutProducts = listOf(checkoutBundle.checkoutProduct)
        val status = OrderStatus.PENDING
        val allItemsVirtual = ProductUtils.allItemsVirtual(orderProducts)
        val allItemsZeroPrice = ProductUtils.allItemsZeroPrice(orderProducts)
        val products = orderProducts.map {
            it.productSummaryItem(sp = sp, ch = currencyHelper, checkoutProducts = checkoutProducts)
        }
        val paymentDetailsDesc = getPaymentDetailsDescFromCode(checkoutBundle.paymentMethod.type, orderVariant.pan4)
        val deliverySubtitle: String = deliveryAddress?.shortName ?: ""
        val headTitle = sp.getString(R.string.checkout_continue_shopping)
        // isAct here is the product's own flag, not the virtual and zero-price combination used
        // for the isAct field below.
        val productPriceSummary = orderVariant.orderPrice.toProductPriceSummary(orderVariant.product.isAct)
        val shippingDetails = orderVariant.shipping?.shippingDetails

        // The pickup address and the map pin come from the chosen shipping option's store details,
        // not from the delivery address.
        val pickupAddress = if(shippingDetails?.storeDetails != null) {
            shippingDetails.storeDetails.run {
                PickupAddress(
                    address = getDetailsString(),
                    opening = toStorePickupOpening()
                )
            }
        } else {
            null
        }

        val locationPin = shippingDetails?.storeDetails?.location.toLocation()?.let {
            Pin(
                location = it,
                title = shippingDetails?.storeDetails?.name ?: sp.getString(R.string.store_location_label)
            )
        }

        // Null when merchantsHelper finds no merchant for the bundle's merchant id.
        val merchantContact = merchantsHelper.getMerchantById(orderVariant.checkoutBundleV2.merchantId)?.toMerchantContact()
        // A QR code needs both a pickup store and a non-blank order id, so none appears before the
        // matching buy result arrives.
        val bitmapData = pickupAddress?.run { if (orderId.isNotBlank()) QRCode.from(orderId).bitmap() else null }
        val viewOrderStatusLinkText = getViewOrderStatusLinkText()
        return OrderModel(
            orderId = orderId,
            orderStatus = status,
            orderStatusTile = if (allItemsZeroPrice) {
                sp.getString(R.string.submitted)
            } else {
                sp.getString(R.string.done)
            },
            orderStatusDescription = sp.getString(R.string.checkout_head_subtitle),
            checkoutPaymentProcessing = viewOrderStatusLinkText,
            showOrderStatusLink = viewOrderStatusLinkText.isNotEmpty(),
            allItemsVirtual = allItemsVirtual,
            allItemsZeroPrice = allItemsZeroPrice,
            continueBtn = headTitle,
            deliveryAddress = deliverySubtitle,
            priceProductSummary = productPriceSummary,
            pickupAddress = pickupAddress,
            targetLocation = locationPin,
            merchantContact = merchantContact,
            paymentDetailsDesc = paymentDetailsDesc,
            products = products,
            merchantId = orderVariant.checkoutBundleV2.merchantId,
            qrCodeBitmap = bitmapData,
            isAct = isAllItemsAct(allItemsVirtual, allItemsZeroPrice)
        )
    }

    /**
     * Maps the merchant's info fields into the contact shown on the result screen.
     */
    private fun Merchant.toMerchantContact(): MerchantContact {
        return MerchantContact(
            name = infoName,
            phone = infoPhone,
            email = infoEmail
        )
    }

    /**
     * Cart counterpart of toOrderModelFromProduct. Product rows and the aggregate flags depend on
     * the per-product loads that loadProducts started.
     */
    private fun toOrderModelFromCart(orderVariant: OrderVariant.CartVariant): OrderModel {
        val orderId = orderSummary?.orderId.orEmpty()
        val status = OrderStatus.PENDING
        val cartProducts = orderVariant.cartDetails.products
        val checkoutBundle = orderVariant.checkoutBundleV2
        val paymentDetailsDesc = getPaymentDetailsDescFromCode(checkoutBundle.paymentMethod.type, orderVariant.pan4)
        val headTitle = sp.getString(R.string.checkout_continue_shopping)
        val deliverySubtitle: String = deliveryAddress?.shortName ?: ""
        // Example: a cart of 3 products with 2 Success states gives size 2 against 3.
        // orderProducts is then null, allItemsVirtual and allItemsZeroPrice are null, and the
        // status title is empty.
        val orderProductSuccess = orderProducts.orEmpty().filterIsInstance<GetProductState.Success>()
        // Products are only known once every cart product has loaded
        val orderProducts = if (orderProductSuccess.size == cartProducts.size) {
            orderProductSuccess.map { it.product }
        } else {
            null
        }
        // Cart totals use isAct false, so a cart with no positive breakdown amount always shows
        // zero total and zero shipping.
        val productPriceSummary = orderVariant.orderPrice.toProductPriceSummary(false)

        val shippingDetails = orderVariant.shipping?.shippingDetails
        val pickupAddress = if(shippingDetails?.storeDetails != null) {
            shippingDetails.storeDetails.run {
                PickupAddress(
                    address = getDetailsString(),
                    opening = toStorePickupOpening()
                )
            }
        } else {
            null
        }

        val locationPin = shippingDetails?.storeDetails?.location.toLocation()?.let {
            Pin(
                location = it,
                title = shippingDetails?.storeDetails?.name ?: sp.getString(R.string.store_location_label)
            )
        }

        val merchantContact = merchantsHelper.getMerchantById(orderVariant.checkoutBundleV2.merchantId)?.toMerchantContact()
        val allItemsVirtual = orderProducts?.let { ProductUtils.allItemsVirtual(it) }
        val allItemsZeroPrice = orderProducts?.let { ProductUtils.allItemsZeroPrice(it) }
        // this.orderProducts is the state list, not the local of the same name, so Loading and
        // Error rows are shown too. index pairs each state with the cart product at the same
        // position.
        val products = this.orderProducts.orEmpty().mapIndexed { index, getProductState ->
            getProductState.productSummaryItem(sp = sp, ch = currencyHelper, checkoutProducts = cartProducts, index = index)
        }
        val bitmapData = pickupAddress?.run { if (orderId.isNotBlank()) QRCode.from(orderId).bitmap() else null }
        val viewOrderStatusLinkText = getViewOrderStatusLinkText()
        return OrderModel(
            orderId = orderId,
            orderStatus = status,
            orderStatusTile = when (allItemsZeroPrice) {
                true -> sp.getString(R.string.submitted)
                false -> sp.getString(R.string.done)
                null -> ""
            },
            orderStatusDescription = sp.getString(R.string.checkout_head_subtitle),
            checkoutPaymentProcessing = viewOrderStatusLinkText,
            showOrderStatusLink = viewOrderStatusLinkText.isNotEmpty(),
            allItemsVirtual = allItemsVirtual,
            allItemsZeroPrice = allItemsZeroPrice,
            continueBtn = headTitle,
            deliveryAddress = deliverySubtitle,
            priceProductSummary = productPriceSummary,
            pickupAddress = pickupAddress,
            targetLocation = locationPin,
            merchantContact = merchantContact,
            paymentDetailsDesc = paymentDetailsDesc,
            products = products,
            merchantId = orderVariant.checkoutBundleV2.merchantId,
            qrCodeBitmap = bitmapData,
            isAct = isAllItemsAct(allItemsVirtual, allItemsZeroPrice)
        )
    }

    /**
     * Turns breakdown lines into display strings by type: unit or main set total, tax sets vat,
     * shipping sets shipping, discount sets discount, and option_variant sets modifiers. Other
     * types are ignored, and a later line of the same type overwrites an earlier one. isFree stays
     * true only if no line has a positive amount.
     */
    private fun toProductPriceSummary(finalPrice: Float, breakdowns: List<PriceBreakdown>, isAct: Boolean): PriceProductSummary {
        var total: String = ""
        var vat: String = ""
        var shipping: String = ""
        var discount: String = ""
        var modifiers = ""
        var isFree = true

        breakdowns.forEach {
            if (it.amount > 0f) {
                isFree = false
            }
            when (it.type) {
                "unit", "main" -> total = getPrice(it)
                "tax" -> vat = getPrice(it)
                "shipping" -> shipping = getPrice(it)
                "discount" -> discount = getPriceIfGreaterThanZero(it)
                "option_variant" -> modifiers = getPrice(it)
            }
        }
        // A final price at or below zero is shown as zero; for example, -1.5 is formatted as 0.
        val priceFormatted = currencyHelper.getPrice(if (finalPrice <= 0f) 0f else finalPrice, orderVariant.getMerchantId())
        // Free non-ACT orders show zero for total and shipping
        return if (isAct || !isFree) {
            PriceProductSummary(priceFormatted, total, shipping, modifiers, vat, discount, isFree)
        } else {
            PriceProductSummary(
                priceFormatted,
                currencyHelper.getPrice(0f, orderVariant.getMerchantId()),
                currencyHelper.getPrice(0f, orderVariant.getMerchantId()),
                modifiers,
                vat,
                discount,
                isFree
            )
        }
    }

    private fun Order.toProductPriceSummary(isAct: Boolean): PriceProductSummary {
        return toProductPriceSummary(this.finalPrice, this.breakdowns, isAct)
    }

    /**
     * OrderPrice's finalPrice is converted with toFloat, so both overloads feed the same
     * Float-based builder.
     */
    private fun OrderPrice.toProductPriceSummary(isAct: Boolean): PriceProductSummary {
        return toProductPriceSummary(this.finalPrice.toFloat(), this.breakdowns, isAct)
    }

    /**
     * Formats through currencyHelper with the variant's merchant id.
     */
    private fun getPrice(priceBreakdown: PriceBreakdown): String =
        currencyHelper.getPrice(priceBreakdown.amount, orderVariant.getMerchantId())

    /**
     * Only an amount of exactly 0f gives an empty string. Any other amount, negative included, is
     * formatted, so only a zero discount line is hidden.
     */
    private fun getPriceIfGreaterThanZero(priceBreakdown: PriceBreakdown): String =
        when (priceBreakdown.amount) {
            0f -> ""
            else -> getPrice(priceBreakdown)
        }

    /**
     * The nullable parameters let the cart variant pass flags that are still unknown.
     */
    private fun isAllItemsAct(allItemsVirtual: Boolean?, allItemsZeroPrice: Boolean?): Boolean = allItemsVirtual.isNotNullAnd(true) && allItemsZeroPrice.isNotNullAnd(true)

    /**
     * The remote config flag replace_order_summary_link_with_button switches the link text to the
     * flavor's button string. The same flag gates the per-product asset links in
     * OrderProduct.productSummaryItem.
     */
    private fun getViewOrderStatusLinkText() = if (RemoteConfigHelper.`is`("replace_order_summary_link_with_button")) {
        sp.getString(FlavorHelper.getInstance().orderSummaryButtonString)
    } else {
        sp.getString(R.string.view_order)
    }

    private fun getPaymentDetailsDescFromCode(
        paymentMethodCode: String,
        pan4: String?
    ): String {
        // Card-type methods show the last four digits through the card format string, with ****
        // when pan4 is null. ADD_CARD, ECPay add card and UNKNOWN give an empty description.
        return when (CalretraPaymentMethod.fromString(paymentMethodCode)) {
            CalretraPaymentMethod.PAYMENT_METHOD_FREE, CalretraPaymentMethod.PAYMENT_METHOD_MANUAL -> sp.getString(R.string.payment_method_free)
            CalretraPaymentMethod.PAYMENT_METHOD_BASIC, CalretraPaymentMethod.PAYMENT_METHOD_SPG,
            CalretraPaymentMethod.PAYMENT_METHOD_PAYONE, CalretraPaymentMethod.PAYMENT_METHOD_PAYBOX, CalretraPaymentMethod.PAYMENT_METHOD_FISERV,
            CalretraPaymentMethod.PAYMENT_METHOD_FISERV_INDIA, CalretraPaymentMethod.PAYMENT_METHOD_COMPUTOP, CalretraPaymentMethod.PAYMENT_METHOD_ECPAY,
            CalretraPaymentMethod.PAYMENT_METHOD_ACI
            -> sp.getString(R.string.payment_details_card, pan4 ?: "****")
            CalretraPaymentMethod.PAYMENT_METHOD_CASH -> sp.getString(R.string.payment_method_cash)
            CalretraPaymentMethod.PAYMENT_METHOD_UNION_PAY -> sp.getString(R.string.quickpass_payment_option)
            CalretraPaymentMethod.PAYMENT_METHOD_ALI_PAY -> sp.getString(R.string.alipay_payment_option)
            CalretraPaymentMethod.PAYMENT_METHOD_WE_CHAT, CalretraPaymentMethod.PAYMENT_METHOD_WE_CHAT_MINIAPP -> sp.getString(R.string.wechat_payment_option)
            CalretraPaymentMethod.PAYMENT_METHOD_CODI -> sp.getString(R.string.payment_method_codi)
            CalretraPaymentMethod.PAYMENT_METHOD_ACI_PAYPAL -> sp.getString(R.string.payment_method_paypal)
            CalretraPaymentMethod.PAYMENT_METHOD_ECPAY_ADD_CARD, CalretraPaymentMethod.ADD_CARD, CalretraPaymentMethod.UNKNOWN -> ""
        }
    }

    /**
     * Picks the screen to return to from the source that opened checkout and posts it on
     * navigateSingleLiveEvent.
     */
    fun onContinueBtnClick() {
        val event: NavigateEvent = when (navigationEvent.source) {
            CheckoutSource.CART -> {
                // For carts, this asks checkoutManagerHelper to reload the merchant's carts; the
                // cart count then chooses between the mall (count 0) and the cart screen.
                if (orderVariant is OrderVariant.CartVariant) {
                    checkoutManagerHelper.attemptToLoadCartsAfterBuy(orderVariant.cartDetails.merchantId)
                }

                if (checkoutManagerHelper.getCartDetailsCount() == 0) {
                    NavigateEvent.SetMallFragmentEvent
                } else {
                    NavigateEvent.SetCartFragmentEvent
                }
            }
            CheckoutSource.HISTORY -> NavigateEvent.SetUserActivityFragmentEvent(getTargetTab())
            CheckoutSource.MALL, CheckoutSource.DEEP_LINK_URI -> {
                // Mall and deep-link entries return to the merchant when the navigation event has
                // a merchant id, and to the mall otherwise.
                if (navigationEvent.merchantId.isNullOrEmpty()) NavigateEvent.SetMallFragmentEvent else NavigateEvent.SetMerchantFragment(navigationEvent)
            }
            CheckoutSource.IN_THE_AREA -> NavigateEvent.SetInTheAreaFragmentEvent
            CheckoutSource.SCAN, CheckoutSource.BGL_SCAN-> NavigateEvent.SetScanFragmentEvent
            CheckoutSource.NOTIFICATION_CENTER, CheckoutSource.GEOFENCE_NOTIFICATION -> NavigateEvent.SetAlertsFragmentEvent
        }
        navigateSingleLiveEvent.value = event
    }

    /**
     * A history order for which isLegacyAct is true opens the Act tab; every other case opens
     * Order.
     */
    private fun getTargetTab(): UserActivityEventsFragment.HistoryEventType {
        return when (val variant = orderVariant) {
            is OrderVariant.HistoryVariant -> {
                return if (variant.orderDetails.isLegacyAct()) {
                    UserActivityEventsFragment.HistoryEventType.Act
                } else {
                    UserActivityEventsFragment.HistoryEventType.Order
                }
            }
            else -> {
                return UserActivityEventsFragment.HistoryEventType.Order
            }
        }
    }

    /**
     * Creates the view model with helpers from the app data provider. modelClass is not checked,
     * so this factory is only for TransactionProcessingViewModel.
     */
    class Factory(
        private val orderVariant: OrderVariant, private val navigationEvent: CheckoutNavigationEvent
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val dataProvider = DependencyProvider.getInstance().appDataProvider()
            val sp = dataProvider.stringProvider
            val helper = dataProvider.currencyHelper
            val addressBookManagerHelper = dataProvider.addressBookManagerHelper
            val entityProvider = dataProvider.entityProvider
            val checkoutManagerHelper = dataProvider.checkoutManagerHelper
            val productManagerHelper = dataProvider.productManagerHelper
            val merchantsHelper = dataProvider.merchantsHelper
            return TransactionProcessingViewModel(
                sp,
                entityProvider,
                helper,
                addressBookManagerHelper,
                checkoutManagerHelper,
                productManagerHelper,
                merchantsHelper,
                orderVariant,
                navigationEvent
            ) as T
        }
    }

    companion object {
        const val TAG = "TransactionProcessingViewModel"
    }

    /**
     * Packs the asset, the entity, partner, order and merchant ids and the flavor's environment
     * into AssetData, then asks the view to open the PDF reader.
     */
    fun onPdfAssetOpen(orderAsset: OrderAsset, orderId: String, merchantId: String) {
        val entityId = entityProvider.entityId
        val partnerId = entityProvider.partnerId
        val environment = FlavorHelper.getInstance().environment
        navigateSingleLiveEvent.value = NavigateEvent.SetPdfReaderFragmentEvent(
            AssetData(
                entityId = entityId,
                partnerId = partnerId,
                orderAsset = orderAsset,
                orderId = orderId,
                merchantId = merchantId,
                environmentUrl = environment
            )
        )
    }
}

/**
 * Maps a load state to a row. Success becomes a Loaded row built with the matching checkout
 * product; Loading and Error become placeholder rows keyed by checkoutProductId.
 */
private fun GetProductState.productSummaryItem(
    sp: StringProvider,
    ch: CurrencyHelper,
    checkoutProducts: List<CheckoutProduct>,
    index: Int? = null
): ProductSummaryItem = when (this) {
    is GetProductState.Success -> product.productSummaryItem(
        sp,
        ch,
        checkoutProducts,
        index
    )

    is GetProductState.Error -> productSummaryItem()

    is GetProductState.Loading -> productSummaryItem()
}

private fun GetProductState.Loading.productSummaryItem(): ProductSummaryItem.Loading =
    ProductSummaryItem.Loading(checkoutProductId)

/**
 * A null error message becomes an empty string.
 */
private fun GetProductState.Error.productSummaryItem(): ProductSummaryItem.Error =
    ProductSummaryItem.Error(checkoutProductId, calretraError.message ?: "")

/**
 * Builds a Loaded row for a catalog product. With an index, the checkout line is taken by
 * position; without one, it is the first line whose id string equals the product id.
 */
private fun Product.productSummaryItem(
    sp: StringProvider,
    ch: CurrencyHelper,
    checkoutProducts: List<CheckoutProduct>,
    index: Int? = null
): ProductSummaryItem {
    val checkoutProduct =
        index?.let { checkoutProducts[it] } ?: checkoutProducts.firstOrNull { it.id.toString() == id }!!

    // Example: a price of 0 leaves the price text empty, which hides the price view in the
    // adapter. The quantity text is empty for free virtual products or for a quantity of 0 or
    // less.
    val formattedPrice = if (price == 0f) "" else ch.getPrice(price, merchantId)
    val quantityString =
        if (price != 0f || !isVirtual) {
            if (checkoutProduct.qty <= 0.0f) {
                ""
            } else {
                // toInt drops the fraction of the Float quantity, so 2.0 shows as 2; the text is
                // then uppercased in the default locale.
                sp.getString(R.string.product_quantity, checkoutProduct.qty.toInt()).uppercase(
                    Locale.getDefault()
                )
            }
        } else {
            ""
        }

    // Catalog rows carry no asset link text and an empty asset list.
    return ProductSummaryItem.Loaded(
        id,
        title,
        ProductUtils.assembleProductOptionsSpannable(
            options,
            customOptions,
            checkoutProduct.configurableOptions,
            checkoutProduct.customOptions
        ),
        quantityString,
        formattedPrice,
        null,
        emptyList()
    )
}

/**
 * Builds history rows with the same price and quantity rules, using an Int quantity; these rows
 * can also carry the order's assets.
 */
private fun OrderProduct.productSummaryItem(
    sp: StringProvider,
    ch: CurrencyHelper,
    status: OrderStatus,
    merchantId: String
): ProductSummaryItem {

    val formattedPrice = if (price == 0f) "" else ch.getPrice(price, merchantId)

    val quantityString =
        if (price != 0f || !isVirtual) {
            if (quantity <= 0) {
                ""
            } else {
                sp.getString(R.string.product_quantity, quantity).uppercase(Locale.getDefault())
            }
        } else {
            ""
        }

    // The asset link text appears only when the remote config flag is on, the product has assets
    // and the order is COMPLETED or SUBMITTED; otherwise it is null.
    val assetsLink: String? = if (RemoteConfigHelper.`is`("replace_order_summary_link_with_button")
        && !assets.isNullOrEmpty()
    ) {
        when (status) {
            OrderStatus.COMPLETED, OrderStatus.SUBMITTED -> {
                sp.getString(FlavorHelper.getInstance().orderSummaryAssetString)
            }

            else -> null
        }
    } else null

    // A null assets list becomes an empty list.
    return ProductSummaryItem.Loaded(
        id,
        title,
        ProductUtils.assembleProductOptionsSpannable(this),
        quantityString,
        formattedPrice,
        assetsLink,
        assets ?: emptyList()
    )
}
