/*
 * Runs the checkout screen for one merchant's cart. It loads the stored cart, fetches details for
 * each cart line, asks for payment and delivery options, and prices the cart again whenever the
 * user changes an address, card, store or option. Pricing goes from checkoutCart, which builds a
 * CheckoutBundleV2, into attemptToCheckoutV2Cart. Buying goes from onBuySuccess or
 * onThirdPartyPaymentConfirmed into buyCart, whose callback picks a third-party, 3-D Secure or
 * order-polling path and reports to the screen through single-shot LiveData events. Six loading
 * flags and a per-product loading map feed updateLoader, which folds them into the inherited
 * isLoading, while buyInProgress keeps both buying and pricing from overlapping a running buy.
 */
package com.calretra.demo.content.checkout

import android.net.Uri
import android.widget.Toast
import androidx.collection.SimpleArrayMap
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
import com.calretra.demo.content.addressbook.AddressBookManagerHelper
import com.calretra.demo.content.checkout.items.CheckoutProductItem
import com.calretra.demo.content.checkout.model.OrderPrice
import com.calretra.demo.content.checkout.model.toOrderPrice
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.common.CheckoutSource
import com.calretra.demo.content.helper.CheckoutManagerHelper
import com.calretra.demo.content.helper.CustomerProfileHelper
import com.calretra.demo.content.helper.CustomerProfileManagerHelper
import com.calretra.demo.content.helper.MerchantsHelper
import com.calretra.demo.content.helper.PaymentOptionManagerHelper
import com.calretra.demo.content.helper.ProductManagerHelper
import com.calretra.demo.content.paymentsmethod.WalletManagerHelper
import com.calretra.demo.content.phonebook.PhoneBookManagerHelper
import com.calretra.demo.content.product.BuyEvent
import com.calretra.demo.content.product.CardWrapper
import com.calretra.demo.content.product.DeliveryMethod
import com.calretra.demo.content.product.ShowAddPaymentCardEvent
import com.calretra.demo.content.product.ShowThirdPartyConsentDialogEvent
import com.calretra.demo.content.product.ShowTransactionProcessingEvent
import com.calretra.demo.content.product.StartThirdPartyPaymentProcessEvent
import com.calretra.demo.content.product.item.PaymentsItem
import com.calretra.demo.content.rce.BaseBuyViewModel
import com.calretra.demo.content.securepayment.OrderCheckerManager
import com.calretra.demo.content.securepayment.OrderCheckerManagerCallback
import com.calretra.demo.content.securepayment.SecurePaymentFlowType
import com.calretra.demo.content.useractivity.UserActivityManagerHelper
import com.calretra.demo.utilities.CurrencyHelper
import com.calretra.demo.utilities.ErrorUtils
import com.calretra.demo.utilities.PaymentUtils
import com.calretra.demo.utilities.ProductUtils
import com.calretra.demo.utilities.CalretraPaymentMethod
import com.calretra.sdk.core.callbacks.MerchantCallback
import com.calretra.sdk.core.interfaces.OrderDetailsCallback
import com.calretra.sdk.core.interfaces.RemoveProductFromCartInterface
import com.calretra.sdk.core.interfaces.UpdateProductInCartInterface
import com.calretra.sdk.exceptions.CalretraException
import com.calretra.sdk.location.LocationHelper
import com.calretra.sdk.model.cart.CartDetails
import com.calretra.sdk.model.cart.CheckoutBundleV2
import com.calretra.sdk.model.cart.CheckoutProduct
import com.calretra.sdk.model.cart.Order
import com.calretra.sdk.model.customer.PaymentCard
import com.calretra.sdk.model.history.OrderDetails
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.DeliveryUnit
import com.calretra.sdk.model.shop.Merchant
import com.calretra.sdk.model.shop.OrderSummary
import com.calretra.sdk.model.shop.PaymentOption
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.model.shop.StoreDetails
import com.calretra.sdk.model.shop.SupportedDeliveryMethod
import com.calretra.sdk.model.shop.SupportedPaymentMethod
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * Constructor arguments without private val go straight to BaseBuyViewModel. navigationEvent is
 * read again when a third-party payment starts, and when a 3-D Secure flow starts.
 */
class CartCheckoutViewModel(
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
  private val productManagerHelper: ProductManagerHelper,
  private val paymentOptionManagerHelper: PaymentOptionManagerHelper,
  private val checkoutManagerHelper: CheckoutManagerHelper,
  private val userActivityManagerHelper: UserActivityManagerHelper,
  phoneBookManagerHelper: PhoneBookManagerHelper,
  merchantsHelper: MerchantsHelper,
  merchantId: String,
  internal val navigationEvent: CheckoutNavigationEvent?,
  currencyHelper: CurrencyHelper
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
  merchantId
) {

  /**
   * Set only when the merchant can be found, so observers may never receive a value.
   */
  private val merchantBannerUri = MutableLiveData<Uri>()
  fun merchantBannerUri(): LiveData<Uri> = merchantBannerUri
  /**
   * Rebuilt in full by updateAdapter after every cart or product-details change.
   */
  private val checkoutProductItems = MutableLiveData<List<CheckoutProductItem>>()
  fun checkoutProductItems(): LiveData<List<CheckoutProductItem>> = checkoutProductItems
  /**
   * Each of these six flags is observed in init, so any change to one runs updateLoader again.
   */
  private val merchantsLoading: MutableLiveData<Boolean> = MutableLiveData()
  private val removeProductFromCartLoading: MutableLiveData<Boolean> = MutableLiveData()
  private val checkoutCartLoading: MutableLiveData<Boolean> = MutableLiveData()
  private val updateProductInCartLoading: MutableLiveData<Boolean> = MutableLiveData()
  private val getCartOptionsLoading = MutableLiveData<Boolean>()
  private val buyRequestProcessing: MutableLiveData<Boolean> = MutableLiveData()

  /**
   * Holds an entry keyed by product id only while that product's details are being fetched; a
   * non-empty map counts as loading.
   */
  private val productLoadingArray: SimpleArrayMap<String, Boolean> = SimpleArrayMap()
  /**
   * Keeps the last fetch error for each product; a later successful fetch of the same id removes
   * it.
   */
  private val productLoadingErrorArray: SimpleArrayMap<String, CalretraError> = SimpleArrayMap()
  /**
   * Null until a cart is set; updateAdapter, deleteCheckoutProduct, attemptToUpdateProductInCart
   * and updatePaymentAndDeliveryOptions dereference it with !! and so expect a cart to be present.
   */
  private var cartDetails: CartDetails? = null
  /**
   * Carries the removed item id, the products left in the cart and the total cart count after a
   * successful removal.
   */
  private val onProductRemoved = SingleLiveEvent<CheckoutProductRemovedEvent>()
  fun onProductRemovedEvent(): LiveData<CheckoutProductRemovedEvent> = onProductRemoved
  /**
   * Holds the summary of the last successful buy request.
   */
  private val orderSummaryLiveData = MutableLiveData<OrderSummary>()

  private val onShowTransactionProcessingSingleEvent = SingleLiveEvent<ShowTransactionProcessingEvent>()
  val onShowTransactionProcessingEvent: LiveData<ShowTransactionProcessingEvent> = onShowTransactionProcessingSingleEvent
  private val onStartThirdPartyPaymentProcessSingleEvent = SingleLiveEvent<StartThirdPartyPaymentProcessEvent>()
  val onStartThirdPartyPaymentProcessEvent: LiveData<StartThirdPartyPaymentProcessEvent> = onStartThirdPartyPaymentProcessSingleEvent
  private val onShowThirdPartyConsentDialogSingleEvent = SingleLiveEvent<ShowThirdPartyConsentDialogEvent>()
  val onShowThirdPartyConsentDialogEvent: LiveData<ShowThirdPartyConsentDialogEvent> = onShowThirdPartyConsentDialogSingleEvent
  private val onShowAddPaymentCardEventSingleEvent = SingleLiveEvent<ShowAddPaymentCardEvent>()
  val onShowAddPaymentCardEventEvent: LiveData<ShowAddPaymentCardEvent> = onShowAddPaymentCardEventSingleEvent
  private val onBuySingleEvent = SingleLiveEvent<BuyEvent>()
  val onBuyEvent: LiveData<BuyEvent> = onBuySingleEvent
  /**
   * Set when a buy stops for a missing CVV. While it is true, card-list changes do not reprice,
   * and the next CVV update resumes the buy with that card.
   */
  private var triggerOnBuyWhenPaymentCardHasChanged = false

  private val onPaymentCanceledSingleEvent = SingleLiveEvent<CartCheckoutCanceledEvent>()
  val onPaymentCanceledEvent: LiveData<CartCheckoutCanceledEvent> = onPaymentCanceledSingleEvent

  /**
   * Only some of these error streams have public getters; the others are written but not exposed
   * by this class.
   */
  private val onMerchantsLoadingError = SingleLiveEvent<CalretraError>()
  private val onRemoveProductFromCartError = SingleLiveEvent<CalretraError>()
  private val onCheckoutCartError = SingleLiveEvent<CalretraError>()
  private val onUpdateProductInCartError = SingleLiveEvent<CalretraError>()
  private val onShowCustomToast = SingleLiveEvent<String>()
  private val onGetCartOptionsError = SingleLiveEvent<CalretraError>()
  private val onGetCartProductError = SingleLiveEvent<CalretraError>()
  fun onShowCustomToast(): LiveData<String> = onShowCustomToast
  fun onGetCartOptionsError(): LiveData<CalretraError> = onGetCartOptionsError
  fun onGetCartProductError(): LiveData<CalretraError> = onGetCartProductError
  fun onCheckoutCartError(): LiveData<CalretraError> = onCheckoutCartError
  /**
   * Builds rows that include product details, formatting amounts through currencyHelper.
   */
  private val checkoutProductHelper = CheckoutProductHelper(currencyHelper)
  /**
   * Product details keyed by product id and filled by attemptToFetchProducts; a missing entry
   * means the row is built from cart data alone.
   */
  private val productsMap = SimpleArrayMap<String, Product>()
  /**
   * Mirrors cartDetails.products and is empty whenever the cart is null.
   */
  private var checkoutProducts: List<CheckoutProduct> = emptyList()

  /**
   * Becomes true once carts have been reloaded after a successful buy; cancelCartCheckoutPayment
   * uses it to adjust the cart count it reports.
   */
  internal var haveCartsBeenUpdatedAfterBuy = false
  /**
   * Kept as a field so onCleared can remove this exact observer instance from the wallet LiveData.
   */
  private val cardUpdateObserver = Observer<Pair<PaymentCard, String>> { cardWrapper ->
    this.onCardCvvUpdated(CardWrapper(cardWrapper.first), cardWrapper.second)
  }

  /**
   * setCartDetails runs before the observers are attached. Because observeForever sends a
   * LiveData's current value at once, loading flags already set during setCartDetails still reach
   * updateLoader when the observers are registered.
   */
  init {
    setCartDetails(checkoutManagerHelper.getCartDetailsForMerchant(merchantId))
    attemptToUpdateMerchantBanner()
    val updateLoaderObserver = Observer<Boolean> { updateLoader() }
    merchantsLoading.observeForever(updateLoaderObserver)
    removeProductFromCartLoading.observeForever(updateLoaderObserver)
    getCartOptionsLoading.observeForever(updateLoaderObserver)
    updateProductInCartLoading.observeForever(updateLoaderObserver)
    checkoutCartLoading.observeForever(updateLoaderObserver)
    buyRequestProcessing.observeForever(updateLoaderObserver)
    walletManagerHelper.cardUpdatesLiveData()
      .observeForever(cardUpdateObserver)
    // do not forget to clear in OnCleared method!

    if (checkoutProducts.isNotEmpty()) {
      // Runs only when the stored cart has at least one product.
      init(false)
    }
  }

  /**
   * Each received payment option, or null when there is none, leads to a new pricing attempt.
   */
  override fun onPaymentMethodReceived(paymentOption: PaymentOption?) {
    super.onPaymentMethodReceived(paymentOption)
    checkoutCart()
  }

  override fun onThirdPartyPaymentCancelled() {
    wasThirdPartyPaymentStarted = false
    cancelCartCheckoutPayment()
  }

  /**
   * Prices again only when the base class reports the selection with true; false or null leaves
   * the current price alone.
   */
  override fun onOptionValueSelected(item: PaymentsItem, position: Int): Boolean {
    val result = super.onOptionValueSelected(item, position)
    if (result.isNotNullAnd(true)) {
      checkoutCart()
    }

    return result
  }

  override fun onFragmentResumed() {
    // A started third-party payment that left no payment option behind is treated
    // as cancelled, except for AliPay.
    if (
      !wasThirdPartyPaymentStarted ||
      paymentsHelper.paymentOption != null
    ) {
      return
    }
    val paymentMethod = paymentsHelper.paymentMethod
    val supportedPaymentMethod = paymentMethod?.supportedPaymentMethod
    if (PaymentUtils.isPaymentByAliPay(supportedPaymentMethod)) {
      return
    }
    // Clearing the flag first means a later resume does not cancel the payment a second time.
    wasThirdPartyPaymentStarted = false
    cancelCartCheckoutPayment()
  }

  /**
   * Options are refreshed only once per started 3-D Secure flow, because the flag is cleared
   * before the refresh.
   */
  override fun onSecurePaymentFailed() {
    if (was3dsecurePaymentStarted) {
      was3dsecurePaymentStarted = false
      updatePaymentAndDeliveryOptions()
    }
  }

  /**
   * Ignores items not found in the cart and taps made while a removal is in flight, so only one
   * removal request runs at a time.
   */
  fun deleteCheckoutProduct(checkoutProductItem: CheckoutProductItem) {
    val checkoutProduct = findCheckoutProduct(checkoutProductItem)
    if (checkoutProduct == null || removeProductFromCartLoading.isNotNullAnd(true)) {
      return
    }
    removeProductFromCartLoading.value = true
    checkoutManagerHelper.removeProductFromCart(
      cartDetails!!.id,
      cartDetails!!.merchantId,
      checkoutProduct,
      object : RemoveProductFromCartInterface {
        override fun onRemoveProductFromCartSuccess(cartDetails: CartDetails) {
          Timber.d("cart item removed: ${cartDetails.entityToJson()}")
          removeProductFromCartLoading.value = false
          // The returned cart is stored even when it is empty, so the helper's cart count reflects
          // the removal.
          checkoutManagerHelper.setCartDetailsForMerchant(cartDetails.merchantId, cartDetails)
          // An emptied cart is not passed to setCartDetails, so rows and options keep their last
          // state; the event's product count of zero tells the screen the cart is now empty.
          if (cartDetails.products.isNotEmpty()) {
            setCartDetails(cartDetails)
          }
          onProductRemoved.value = CheckoutProductRemovedEvent(
            checkoutProductItem.id,
            cartDetails.products.size,
            checkoutManagerHelper.getCartDetailsCount()
          )
        }

        override fun onError(calretraError: CalretraError) {
          onRemoveProductFromCartError.value = calretraError
          removeProductFromCartLoading.value = false
        }
      }
    )
  }

  /**
   * The update request needs both lines: the original still matches the server's cart line, and
   * the clone carries the new quantity, stored as a float.
   */
  fun onProductQuantityChanged(item: CheckoutProductItem, quantity: Int) {
    val checkoutProduct = findCheckoutProduct(item)
    if (checkoutProduct == null) {
      Timber.w("Can't find checkout product in cart")
      return
    }
    // cloneCheckoutProduct can return null, in which case the change is dropped after a warning.
    val newCheckoutProduct = checkoutProduct.cloneCheckoutProduct()
    if (newCheckoutProduct == null) {
      Timber.w("Can't clone checkout product in cart")
      return
    }
    newCheckoutProduct.qty = quantity.toFloat()

    attemptToUpdateProductInCart(checkoutProduct, newCheckoutProduct)
  }

  override fun onAddressAdded() {
    super.onAddressAdded()
    checkoutCart()
  }

  /**
   * While a buy waits for a CVV, card-list changes neither reach the base class nor trigger
   * pricing.
   */
  override fun onCardsChanged(paymentCards: List<PaymentCard>) {
    Timber.d("onCardsChanged: $paymentCards, $triggerOnBuyWhenPaymentCardHasChanged")
    if (!triggerOnBuyWhenPaymentCardHasChanged) {
      super.onCardsChanged(paymentCards)
      checkoutCart()
    }
  }

  /**
   * Either resumes the pending buy with the updated card and CVV, or treats the update as a newly
   * added card and prices again.
   */
  override fun onCardCvvUpdated(card: CardWrapper, cvv: String) {
    if (triggerOnBuyWhenPaymentCardHasChanged) {
      triggerOnBuyWhenPaymentCardHasChanged = false
      onBuySuccess(card, cvv)
    } else {
      this.onPaymentCardAdded()
      checkoutCart()
    }
  }

  override fun onStoreSelected(storeDetails: StoreDetails) {
    super.onStoreSelected(storeDetails)
    checkoutCart()
  }

  /**
   * Checks run in order, and the first failing one stops the buy. For example, with delivery
   * enabled, method NOT_SELECTED and no address, a toast is shown and nothing is sent. Missing
   * payment method, cart or payment option returns silently. A card that needs a CVV opens the
   * add-card screen and marks the buy to resume. A third-party method opens the consent dialog
   * instead, and onThirdPartyPaymentConfirmed continues from there.
   */
  fun onBuySuccess(updatedCard: CardWrapper? = null, cvv: String? = null) {
    if (!paymentsHelper.areAllRequiredOptionsSelected()) {
      onShowCustomToast.value = stringProvider.getString(R.string.product_options_not_selected)
      return
    }

    val selectedDeliveryMethod = paymentsHelper.selectedDeliveryMethod
    if (paymentsHelper.isDeliveryEnabled() &&
      (selectedDeliveryMethod == DeliveryMethod.DELIVERY || selectedDeliveryMethod == DeliveryMethod.NOT_SELECTED) &&
      paymentsHelper.selectedAddress == null
    ) {
      onShowCustomToast.value =
        stringProvider.getString(R.string.please_edit_your_delivery_address_first)
      return
    }
    val paymentMethod = paymentsHelper.paymentMethod ?: return
    // A card passed in from the CVV flow takes precedence over the currently selected card.
    val paymentCard = updatedCard ?: paymentsHelper.selectedPaymentCard
    // The price of the last successful pricing attempt; it is null when no pricing attempt has
    // succeeded yet or the last one failed.
    val orderPrice = getOrder().value
    val cartDetails = cartDetails ?: return
    val paymentOption = paymentsHelper.paymentOption ?: return
    val shipping = paymentsHelper.selectedShipping

    if (!paymentsHelper.areAllRequiredOptionsSelected()) {
      onShowCustomToast.value = stringProvider.getString(R.string.product_options_not_selected)
      return
    }

    if (paymentCard?.paymentCard != null
      && cvv == null
      && paymentsHelper.isCvvMissing(paymentCard.paymentCard)
    ) {
      triggerOnBuyWhenPaymentCardHasChanged = true
      // The CVV toast is shown at most once per card, but the add-card screen opens every time.
      if (!alertedPaymentCards.contains(paymentCard)) {
        alertedPaymentCards.add(paymentCard)
        toastProvider.showToast(
          stringProvider.getString(R.string.error_cvv_missing),
          Toast.LENGTH_LONG
        )
      }
      onShowAddPaymentCardEventSingleEvent.value = ShowAddPaymentCardEvent(paymentCard.paymentCard)
    } else if (PaymentUtils.isThirdPartyPayment(calretraPaymentMethod)) {
      onShowThirdPartyConsentDialogSingleEvent.value =
        ShowThirdPartyConsentDialogEvent(calretraPaymentMethod!!)
    } else if (orderPrice == null) {
      return // cant finish buy
    } else {
      // cbv2 is the bundle built by the latest checkoutCart, so the buy uses the same selections
      // that were priced.
      buyCart(paymentCard, cvv, paymentMethod.supportedPaymentMethod, cbv2, orderPrice, cartDetails, paymentOption, shipping)
    }
  }

  /**
   * Runs after the user accepts the consent dialog, without a CVV and with the current selections;
   * buyCart drops the request if any required value is null.
   */
  fun onThirdPartyPaymentConfirmed() {
    val paymentCard = paymentsHelper.selectedPaymentCard
    val supportedPaymentMethod = paymentsHelper.paymentMethod?.supportedPaymentMethod
    buyCart(
      paymentCard,
      null,
      supportedPaymentMethod,
      cbv2,
      getOrder().value,
      cartDetails,
      paymentsHelper.paymentOption,
      paymentsHelper.selectedShipping
    )
  }

  /**
   * Returns quietly when a required value is null. compareAndSet lets only one buy run at a time,
   * and the same flag makes attemptToCheckoutV2Cart skip pricing while a buy is in progress.
   */
  private fun buyCart(
    paymentCard: CardWrapper?,
    cvv: String?,
    paymentMethod: SupportedPaymentMethod?,
    cbv2: CheckoutBundleV2,
    orderPrice: OrderPrice?,
    cartDetails: CartDetails?,
    paymentOption: PaymentOption?,
    shipping: SupportedDeliveryMethod?
  ) {
    paymentMethod ?: return
    cartDetails ?: return
    orderPrice ?: return
    paymentOption ?: return
    if (buyInProgress.compareAndSet(false, true)) {
      // The order id comes from the last priced order, which ties the buy to that price.
      val orderId = orderPrice.id
      // Location is optional and is passed as null when none is known.
      val calretraLocation = locationHelper.lastKnownLocation?.calretraLocation

      val callback = object : CheckoutManagerHelper.BuyCartCallback {
        // Snapshots the buy inputs so the processing screen can show the cart as it was bought.
        fun makeCartVariant(): OrderVariant.CartVariant {
          return OrderVariant.CartVariant(
            cartDetails, cbv2, paymentOption,
            shipping, paymentCard?.pan4, orderPrice
          )
        }

        // A third-party method marks the option used and flags the payment as started, so
        // onFragmentResumed can detect a cancellation. A possible 3-D Secure method only turns on
        // the loader. Any other method clears the stored cart for the merchant and shows the
        // processing screen at once.
        override fun onBuyCartStart() {
          notificationController.playDingAndVibrate("slide.notification")
          if (PaymentUtils.isThirdPartyPayment(calretraPaymentMethod)) {
            paymentsHelper.onPaymentOptionUsed()
            wasThirdPartyPaymentStarted = true
            // wait for answer that we're done
          } else if (PaymentUtils.isPotential3dSecureTransaction(calretraPaymentMethod)) {
            buyRequestProcessing.postValue(true)
            // wait for answer that we're done
          } else {
            checkoutManagerHelper.setCartDetailsForMerchant(cbv2.merchantId, null)
            onShowTransactionProcessingSingleEvent.value =
              ShowTransactionProcessingEvent(makeCartVariant())
          }
        }

        // Picks the path from the payment method and the returned summary. The stored summary is
        // kept in any case, and the buy lock is released after each path.
        override fun onBuyCartSuccess(orderSummary: OrderSummary) {
          orderSummaryLiveData.value = orderSummary

          // The third-party flow gets the full purchase context. A navigation event whose source
          // is SCAN is passed through; anything else, including null, is replaced by a CART event.
          if (PaymentUtils.isThirdPartyPayment(calretraPaymentMethod)) {
            paymentsHelper.onPaymentOptionUsed()
            wasThirdPartyPaymentStarted = true
            // wait for answer that we're done
            onStartThirdPartyPaymentProcessSingleEvent.value = StartThirdPartyPaymentProcessEvent(
              paymentMethod,
              orderSummary,
              cbv2,
              cartDetails,
              null,
              shipping,
              paymentOption,
              orderPrice,
              navigationEvent?.takeIf { it.source == CheckoutSource.SCAN }
                ?: CheckoutNavigationEvent(CheckoutSource.CART)
            )
            buyRequestProcessing.postValue(false)
          } else if (PaymentUtils.isPayment3dSecure(orderSummary)) {
            // The flow type comes from the summary's flow string. The form object is read with
            // getJSONObject and the iframe object with optJSONObject, so only the iframe may be
            // absent.
            start3dSecurePaymentProcess(
              orderSummary.orderId,
              calretraPaymentMethod,
              SecurePaymentFlowType.fromString(orderSummary.data.optString("flow")),
              orderSummary.data.getJSONObject("form"),
              orderSummary.data.optJSONObject("iframe"),
              makeCartVariant(),
              navigationEvent
            )
            buyRequestProcessing.postValue(false)
          } else {
            // Handles the outcome of order polling. A polling error shows the cart snapshot.
            // Success and reaching the maximum attempts both fetch order details, which are shown
            // as a history entry when found and as the cart snapshot when the fetch fails. Each
            // outcome turns off buyRequestProcessing.
            val orderChecker = object : OrderCheckerManagerCallback {
              override fun onError(error: CalretraError) {
                ErrorUtils.printFailure(error)
                onShowTransactionProcessingSingleEvent.value =
                  ShowTransactionProcessingEvent(makeCartVariant())
                buyRequestProcessing.postValue(false)
              }

              override fun onSuccess() {
                userActivityManagerHelper.attemptToGetOrderDetails(
                  orderSummary.orderId,
                  object : OrderDetailsCallback {
                    override fun onError(error: CalretraError) {
                      ErrorUtils.printFailure(error)
                      onShowTransactionProcessingSingleEvent.value =
                        ShowTransactionProcessingEvent(makeCartVariant())
                      buyRequestProcessing.postValue(false)
                    }

                    override fun onGetOrdersDetailsSuccess(orderDetails: OrderDetails) {
                      onShowTransactionProcessingSingleEvent.value =
                        ShowTransactionProcessingEvent(OrderVariant.HistoryVariant(orderDetails))
                      buyRequestProcessing.postValue(false)
                    }
                  }
                )
              }

              override fun onMaxAttemptReached() {
                userActivityManagerHelper.attemptToGetOrderDetails(
                  orderSummary.orderId,
                  object : OrderDetailsCallback {
                    override fun onError(error: CalretraError) {
                      ErrorUtils.printFailure(error)
                      onShowTransactionProcessingSingleEvent.value =
                        ShowTransactionProcessingEvent(makeCartVariant())
                      buyRequestProcessing.postValue(false)
                    }

                    override fun onGetOrdersDetailsSuccess(orderDetails: OrderDetails) {
                      onShowTransactionProcessingSingleEvent.value =
                        ShowTransactionProcessingEvent(OrderVariant.HistoryVariant(orderDetails))
                      buyRequestProcessing.postValue(false)
                    }
                  }
                )
              }
            }
            // Kept in manager so onCleared can cancel polling that is still running.
            val orderCheckerManager = OrderCheckerManager(
              orderSummary.orderId, 2, userActivityManagerHelper, orderChecker, 15
            )
            orderCheckerManager.startTransactionChecking()
            manager = orderCheckerManager
          }
          // Runs on all three paths right after their start, not after polling or the external
          // flow finishes. The carts are then reloaded so later cart counts include this buy.
          buyInProgress.set(false)
          updateMerchantOption()
          checkoutManagerHelper.attemptToLoadCarts {
            haveCartsBeenUpdatedAfterBuy = true
          }
        }

        // Releases the buy lock, hides the loader and reports a failed buy.
        override fun onCalretraException(calretraException: CalretraException) {
          toastProvider.showToast(R.string.error_cvv_missing, Toast.LENGTH_LONG)
          onBuySingleEvent.value = BuyEvent.Failure
          buyInProgress.set(false)
          buyRequestProcessing.postValue(false)
        }

        // Clears the shown price with onCheckoutResult(null) and fetches options again before
        // reporting the failure.
        override fun onError(error: CalretraError) {
          buyInProgress.set(false)
          buyRequestProcessing.postValue(false)
          onCheckoutResult(null)
          updatePaymentAndDeliveryOptions()
          ErrorUtils.printFailure(error)
          onBuySingleEvent.value = BuyEvent.Failure
        }
      }

      checkoutManagerHelper.buyCart(
        paymentCard,
        cvv,
        paymentMethod,
        cbv2,
        orderId,
        calretraLocation,
        callback
      )
    } else {
      Timber.d("buy already in progress")
    }
  }

  /**
   * Each busy source adds a short tag to a list that is logged, and the loader is on when the list
   * is non-empty. For example, a running pricing call and one product still loading give two tags
   * and a true value; once both finish the value turns false.
   */
  private fun updateLoader() {
    val removingProduct = removeProductFromCartLoading.isNotNullAnd(true)
    val loadingMerchants = merchantsLoading.isNotNullAnd(true)
    val updatingProduct = updateProductInCartLoading.isNotNullAnd(true)
    val loadingProductDetails = areProductDetailsLoading()
    val loadingCartOptions = getCartOptionsLoading.isNotNullAnd(true)
    val checkingOutCart = checkoutCartLoading.isNotNullAnd(true)
    val buyRequestInProgress = buyRequestProcessing.isNotNullAnd(true)
    val loaderState = mutableListOf<String>()
    if (removingProduct) loaderState.add("RPFCL")
    if (loadingMerchants) loaderState.add("ML")
    if (updatingProduct) loaderState.add("UPICL")
    if (loadingProductDetails) loaderState.add("APDL")
    if (loadingCartOptions) loaderState.add("GCOL")
    if (checkingOutCart) loaderState.add("CCL")
    if (buyRequestInProgress) loaderState.add("BRP")
    Timber.d("loader: $loaderState")
    // Set on a change only: a repeated true would disable the buy buttons that a checkout result has just enabled
    // while another source is still busy.
    if (isLoading.value != loaderState.isNotEmpty()) isLoading.value = loaderState.isNotEmpty()
  }

  /**
   * Reports only after all product fetches have finished, and only the first stored error. For
   * example, if product A fails while B is still loading, nothing is sent; when B succeeds,
   * clearing its error runs this check and A's error is sent.
   */
  private fun updateProductDetailsError() {
    if (!areProductDetailsLoading() && hasProductDetailsLoadingError()) {
      onGetCartProductError.value = productLoadingErrorArray.valueAt(0)
    }
  }

  private fun areProductDetailsLoading(): Boolean {
    return productLoadingArray.size() > 0
  }

  private fun hasProductDetailsLoadingError(): Boolean {
    return productLoadingErrorArray.size() > 0
  }

  /**
   * needToUpdateCartDetails is false for the first cart, which came from the helper, so that cart
   * is not written back; later carts are stored in the helper. A null cart empties
   * checkoutProducts but leaves the shown rows unchanged.
   */
  private fun setCartDetails(cartDetails: CartDetails?) {
    val needToUpdateCartDetails = this.cartDetails != null

    this.cartDetails = cartDetails
    if (cartDetails != null) {
      // A missing product list is treated as an empty cart.
      checkoutProducts = cartDetails.products ?: emptyList()
      updateAdapter()
      // Product fetches and the options request both start on every cart change, so a quantity
      // change reloads details for every line.
      attemptToFetchProducts(checkoutProducts)
      updatePaymentAndDeliveryOptions()
      if (needToUpdateCartDetails) {
        checkoutManagerHelper.setCartDetailsForMerchant(cartDetails.merchantId, cartDetails)
      }
    } else {
      checkoutProducts = emptyList()
    }
  }

  /**
   * Uses the cached merchant when present. Otherwise it loads the merchant list and looks the
   * merchant up again, keeping merchantsLoading on for the duration of the request.
   */
  private fun attemptToUpdateMerchantBanner() {
    val merchant = merchantsHelper.getMerchantById(merchantId)
    if (merchant == null) {
      merchantsLoading.value = true
      merchantsHelper
        .attemptToGetMerchants(object : MerchantCallback() {
          override fun onGetMerchantsSuccess(merchantList: List<Merchant>) {
            updateMerchantBanner(merchantsHelper.getMerchantById(merchantId))
            merchantsLoading.value = false
          }

          override fun onError(calretraError: CalretraError) {
            merchantsLoading.value = false
            onMerchantsLoadingError.value = calretraError
          }
        })
    } else {
      updateMerchantBanner(merchant)
    }
  }

  /**
   * A null merchant, for example one still missing after the list reload, leaves the banner unset.
   */
  private fun updateMerchantBanner(merchant: Merchant?) {
    if (merchant != null) {
      val merchantBannerUri = MerchantsHelper.getMerchantBannerUri(merchant)
      this.merchantBannerUri.value = merchantBannerUri
    }
  }

  /**
   * Sends one request per cart line and marks each line as loading before its request, so the
   * loader stays on until every line has answered.
   */
  private fun attemptToFetchProducts(products: List<CheckoutProduct>) {
    for (checkoutProduct in products) {
      setProductDetailsLoading(checkoutProduct.id, true)
      productManagerHelper
        .getCartProduct(merchantId, checkoutProduct.id.toString(), object : ProductManagerHelper.GetCartProductCallback {
          // Stores the details and clears this product's loading and error state, then checks
          // whether the whole cart is virtual, which can trigger pricing, and rebuilds the rows.
          override fun onGetProductSuccess(product: Product) {
            productsMap.put(product.id, product)
            setProductDetailsLoading(product.id, false)
            setProductDetailsError(product.id, null)
            updateHasOnlyVirtualProducts()
            updateLoader()
            updateAdapter()
          }

          // A failed line keeps its row built from cart data alone; the error is reported once no
          // fetch is pending.
          override fun onError(calretraError: CalretraError) {
            setProductDetailsLoading(checkoutProduct.id, false)
            setProductDetailsError(checkoutProduct.id, calretraError)
            updateAdapter()
          }
        })
    }
  }

  /**
   * Stops without changing anything until details for every cart line are in productsMap. A line
   * counts as virtual when the product or its chosen price option is virtual. For example, with 2
   * of 3 lines virtual the flag is false; with 3 of 3 it is true and pricing starts at once, since
   * no address is needed.
   */
  private fun updateHasOnlyVirtualProducts() {
    var virtualProductsCount = 0
    for (checkoutProduct in checkoutProducts) {
      val product = productsMap[checkoutProduct.id] ?: return
      val priceOption = ProductUtils.getProductPriceOption(product, checkoutProduct.configurableOptions)
      if (product.isVirtual || priceOption?.isVirtual == true) {
        virtualProductsCount++
      }
    }
    val hasOnlyVirtualProducts = virtualProductsCount == checkoutProducts.size
    setHasOnlyVirtualProducts(hasOnlyVirtualProducts)
    if (hasOnlyVirtualProducts) {
      checkoutCart()
    }
  }

  /**
   * Every change refreshes the combined loader, so the loader follows the map's size.
   */
  private fun setProductDetailsLoading(productId: String, isLoading: Boolean) {
    if (isLoading) {
      productLoadingArray.put(productId, true)
    } else {
      productLoadingArray.remove(productId)
    }
    updateLoader()
  }

  /**
   * Every change runs the error check, so a cleared error can release another product's pending
   * error.
   */
  private fun setProductDetailsError(productId: String, calretraError: CalretraError?) {
    if (calretraError != null) {
      productLoadingErrorArray.put(productId, calretraError)
    } else {
      productLoadingErrorArray.remove(productId)
    }
    updateProductDetailsError()
  }

  /**
   * Reports the cart count minus one until carts have been reloaded after a buy. For example, 3
   * stored carts are reported as 2 before the reload and as 3 after it.
   */
  private fun cancelCartCheckoutPayment() {
    // Notifies observers that the checkout payment was cancelled

    val postCheckouts =
      checkoutManagerHelper.getCartDetailsCount() - (if (haveCartsBeenUpdatedAfterBuy) 0 else 1)
    onPaymentCanceledSingleEvent.value = CartCheckoutCanceledEvent(postCheckouts)
  }

  /**
   * One row per cart line. Lines whose details are not loaded yet use the static builder from cart
   * data, and the others use the instance builder with product details.
   */
  private fun updateAdapter() {
    val checkoutProductItems = mutableListOf<CheckoutProductItem>()
    for (checkoutProduct in cartDetails!!.products) {
      val product = productsMap[checkoutProduct.id]
      val checkoutProductItem = if (product == null) {
        CheckoutProductHelper.createCheckoutProductItem(checkoutProduct)
      } else {
        checkoutProductHelper.createCheckoutProductItem(checkoutProduct, product)
      }
      checkoutProductItems.add(checkoutProductItem)
    }

    this.checkoutProductItems.value = checkoutProductItems
  }

  /**
   * A pricing request made while another is running, or while a buy is in progress, is dropped
   * rather than queued; a later selection change has to trigger it again.
   */
  private fun attemptToCheckoutV2Cart(cbv2: CheckoutBundleV2) {
    checkoutCartLoading.value.isNotNullAnd(true)

    Timber.d("attemptToCheckoutV2Cart: ${cbv2.entityToJson()}")
    if (checkoutCartLoading.value.isNotNullAnd(true)) {
      Timber.d("Skip attemptToCheckoutV2Cart")
      return
    }

    if (buyInProgress.get()) {
      Timber.d("Buy in progress, ignore checkout")
      return
    }
    checkoutCartLoading.value = true

    checkoutManagerHelper.checkoutCartOption(
      cbv2,
      object : CheckoutManagerHelper.CheckoutCartCallback {
        // The price is applied before the flag clears, so the result is in place by the time
        // updateLoader may turn the loader off.
        override fun onCheckoutCartSuccess(order: Order) {
          Timber.d("attemptToCheckoutV2Cart:onCartOptionCheckoutSuccess: ${order.entityToJson()}")
          onCheckoutResult(order.toOrderPrice())
          checkoutCartLoading.value = false
        }

        // A failure clears the shown price, which also leaves buyCart without an order to buy.
        override fun onError(error: CalretraError) {
          checkoutCartLoading.value = false
          onCheckoutCartError.value = error
          onCheckoutResult(null)
          Timber.d("attemptToCheckoutV2Cart:onFailure")
        }
      }
    )
  }

  /**
   * Prices only when a payment option exists, a phone is on file, and the cart can be delivered:
   * an address with delivery enabled, a store with pickup enabled, or a virtual cart. For example,
   * with pickup enabled and a store selected, the store id is parsed with toInt from the first
   * extension attribute of the shipping method, and "0" is used when that value is null.
   */
  private fun checkoutCart() {
    if (cartDetails != null) {
      Timber.i("checkoutCart: ${cartDetails!!.entityToJson()}")

      val address = paymentsHelper.selectedAddress
      val paymentCard = paymentsHelper.selectedPaymentCard

      val shipping = paymentsHelper.selectedShipping
      val isPayWithCardEnabled = paymentsHelper.isPayWithCardEnabled()
      val checkIfSelectedPaymentMethodIsOk = !isPayWithCardEnabled ||
          ProductUtils.isPaymentMethodOk(paymentCard, paymentsHelper.paymentMethod)
      val areAddressesOk = paymentsHelper.isDeliveryEnabled() && address != null
      val isShippingOk = paymentsHelper.isStorePickupEnabled() && shipping != null
      val paymentOption = paymentsHelper.paymentOption
      if ((areAddressesOk || isShippingOk || paymentsHelper.isCartVirtual()) && paymentOption != null) {
        val deliveryUnit: DeliveryUnit?
        val phone = getFirstPhoneOrNull() ?: return
        val phoneId = phone.id

        // When the options no longer match the chosen method, they are refreshed instead of
        // priced; the refresh calls onPaymentMethodReceived, which runs this method again.
        if (ProductUtils.areOptionsChangedOrMissing(paymentsHelper.paymentMethod, paymentOption, false)) {
          updatePaymentAndDeliveryOptions()
        } else if (checkIfSelectedPaymentMethodIsOk) {
          val supportedPaymentMethod = paymentsHelper.paymentMethod!!.supportedPaymentMethod
          // A virtual cart uses an empty delivery unit. Otherwise a store id is used when pickup
          // is possible, and the address id in the remaining case.
          deliveryUnit = if (paymentsHelper.isCartVirtual()) {
            DeliveryUnit()
          } else if (isShippingOk) {
            val value = shipping?.shippingMethod?.extensionAttributes?.get(0)?.value
            val storeId = (value ?: "0").toInt()
            DeliveryUnit(supportedPaymentMethod, storeId)
          } else {
            DeliveryUnit(supportedPaymentMethod, address!!.id)
          }
          // Stored on the instance so a later buy sends exactly the bundle that was priced.
          this.cbv2 = CheckoutBundleV2.createCartCheckoutBundleV2(
            merchantId,
            paymentOption.id,
            cartDetails!!.id,
            phoneId,
            supportedPaymentMethod,
            deliveryUnit
          )
          // Some methods need browser info in the payload; the card's address id is added only
          // when the method requires it, and the ACI PayPal method also adds its label as order
          // data.
          var orderData: String? = null
          if (PaymentUtils.requiresBrowserInfo(paymentsHelper.paymentMethod?.type)) {
            val addressId = if (PaymentUtils.requiresAddressId(paymentsHelper.paymentMethod?.type)) paymentsHelper.paymentMethod?.card?.paymentCard?.addressId else null
            if (paymentsHelper.paymentMethod?.type == CalretraPaymentMethod.PAYMENT_METHOD_ACI_PAYPAL) {
              orderData = CalretraPaymentMethod.PAYMENT_METHOD_ACI_PAYPAL.label
            }
            this.cbv2.setCustomPayload(assembleBrowserInfo(addressId, orderData))
          }
          attemptToCheckoutV2Cart(cbv2)
        }
      }
    } else {
      Timber.e("cart is null")
    }
  }

  /**
   * A single flag covers the update; on success the new cart replaces the old one, and
   * setCartDetails then refetches products and options.
   */
  private fun attemptToUpdateProductInCart(
    oldCheckoutProduct: CheckoutProduct,
    newCheckoutProduct: CheckoutProduct
  ) {
    updateProductInCartLoading.value = true
    checkoutManagerHelper.updateProductInCart(
      cartDetails!!.id,
      cartDetails!!.merchantId,
      oldCheckoutProduct,
      newCheckoutProduct,
      object : UpdateProductInCartInterface {
        override fun onUpdateProductInCartSuccess(cartDetails: CartDetails) {
          setCartDetails(cartDetails)
          updateProductInCartLoading.value = false
        }

        override fun onError(calretraError: CalretraError) {
          updateProductInCartLoading.value = false
          onUpdateProductInCartError.value = calretraError
        }
      }
    )
  }

  /**
   * Skips the call while a request is already in flight, so overlapping triggers collapse into one
   * fetch; only the first returned option is used.
   */
  override fun updatePaymentAndDeliveryOptions() {
    if (getCartOptionsLoading.value.isNotNullAnd(true)) {
      Timber.d("skip getCartOptions")
      return
    }

    getCartOptionsLoading.value = true
    paymentOptionManagerHelper
      .getCartOptions(merchantId, cartDetails!!.id, object : PaymentOptionManagerHelper.GetCartOptionsCallback {
        override fun onCartOptionsSuccess(paymentOptions: List<PaymentOption>) {
          // onPaymentMethodReceived runs before the flag is cleared, so if the checkoutCart it
          // triggers asks for options again, the guard above skips that call instead of starting a
          // fetch loop. An empty option list is passed on as null.
          onPaymentMethodReceived(paymentOptions.firstOrNull())
          getCartOptionsLoading.value = false
        }

        override fun onError(calretraError: CalretraError) {
          // A failed fetch passes null, which still runs pricing through onPaymentMethodReceived,
          // and then reports the error.
          onPaymentMethodReceived(null)
          onGetCartOptionsError.value = calretraError
          getCartOptionsLoading.value = false
        }
      })
  }

  /**
   * A line matches only when the id and both option sets are equal, so the same product bought
   * with different options stays a separate line. The first match is returned.
   */
  private fun findCheckoutProduct(checkoutProductItem: CheckoutProductItem): CheckoutProduct? {
    for (checkoutProduct in checkoutProducts) {
      if (checkoutProductItem.id == checkoutProduct.id &&
        checkoutProduct.customOptions == checkoutProductItem.customConfigurableOptions &&
        checkoutProduct.configurableOptions == checkoutProductItem.configurableOptions
      ) {
        return checkoutProduct
      }
    }
    return null
  }

  /**
   * Removes the wallet observer added in init and cancels any order polling that is still running.
   */
  override fun onCleared() {
    super.onCleared()
    walletManagerHelper.cardUpdatesLiveData()
      .removeObserver(cardUpdateObserver)
    manager?.cancelManager()
  }

  /**
   * Shared lock between buyCart, which sets it, and attemptToCheckoutV2Cart, which checks it; it
   * is cleared when a buy ends or fails.
   */
  internal val buyInProgress = AtomicBoolean()
  internal var manager: OrderCheckerManager? = null

  /**
   * Recomputed on every read from the current method's type label, so it follows changes to the
   * selected method; a null method passes null to fromString.
   */
  private val calretraPaymentMethod: CalretraPaymentMethod?
    get() {
      val paymentMethod = paymentsHelper.paymentMethod
      val methodName = paymentMethod?.type?.label
      return CalretraPaymentMethod.fromString(methodName)
    }

  /**
   * Builds the view model from app-wide dependencies plus the merchant id and navigation event; it
   * returns this type whatever modelClass is requested, hence the unchecked cast.
   */
  class Factory(
    private val merchantId: String,
    private val navigationEvent: CheckoutNavigationEvent,
    private val appDataProvider: AppDataProvider
  ) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      @Suppress("UNCHECKED_CAST")
      return CartCheckoutViewModel(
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
        appDataProvider.productManagerHelper,
        appDataProvider.paymentOptionManagerHelper,
        appDataProvider.checkoutManagerHelper,
        appDataProvider.userActivityManagerHelper,
        appDataProvider.phoneBookManagerHelper,
        appDataProvider.merchantsHelper,
        merchantId,
        navigationEvent,
        appDataProvider.currencyHelper
      ) as T
    }
  }
}
