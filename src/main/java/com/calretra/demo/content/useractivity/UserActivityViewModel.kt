/*
 * Turns a user's history, either merchant orders or act submissions, into display items and turns
 * item clicks into navigation events. The held history object, the selected date and, for the act
 * event type, the legacy acts list all feed one MediatorLiveData. Any change reruns the matching
 * builder, which posts a freshly built list. Orders are filtered by remote config status flags and
 * given merchant logos; unknown merchants are loaded in the background and the list is posted
 * again once they arrive. Acts are kept only for the selected month and merged with legacy
 * entries, while clicks look the item up by id and emit through navigateEvent.
 */
package com.calretra.demo.content.useractivity

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.arch.lifecycle.SingleLiveEvent
import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.AppDataProvider
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.helper.MerchantsHelper
import com.calretra.demo.utilities.CurrencyHelper
import com.calretra.demo.utilities.getHumanReadableDate
import com.calretra.demo.utilities.stringDateSspToCalendar
import com.calretra.sdk.model.history.HistoryObject
import com.calretra.sdk.model.history.OrderDetails
import com.calretra.sdk.model.history.OrderHistoryObject
import com.calretra.sdk.model.history.OrderStatus
import com.calretra.sdk.model.shop.Merchant
import com.calretra.sdk.ssp.model.ActDetails
import com.calretra.sdk.ssp.model.ActSubmissionHistoryObject
import com.calretra.sdk.ssp.model.SspAct
import timber.log.Timber
import java.util.Calendar
import java.util.Date

class UserActivityViewModel(
    private val sp: StringProvider,
    private val merchantsHelper: MerchantsHelper,
    historyObject: HistoryObject?,
    private val currencyHelper: CurrencyHelper,
    private val userActivityManagerHelper: UserActivityManagerHelper,
    private val eventType: UserActivityEventsFragment.HistoryEventType
) : ViewModel() {

    /**
     * Wraps the constructor value, possibly null, so that a later replacement through
     * onHistoryObjectReceived reaches the mediator as a change.
     */
    private val historyObject: MutableLiveData<HistoryObject?> = MutableLiveData(historyObject)
    private val navigateSingleLiveEvent = SingleLiveEvent<NavigateToHistoryEvent>()
    val navigateEvent: LiveData<NavigateToHistoryEvent> = navigateSingleLiveEvent

    /**
     * Filled only by updateItems through postValue; a null or unrecognised history object leaves
     * it unchanged.
     */
    val items: MediatorLiveData<List<UserActivityItem>> = MediatorLiveData()

    init {
        // Every source ignores the emitted value and reads the currently held history, so a date
        // or legacy-list change rebuilds from whatever history is held.
        items.addSource(this.historyObject) { updateItems(this.historyObject.value) }
        items.addSource(userActivityManagerHelper.dateSelected) {
            updateItems(this.historyObject.value)
        }
        // The legacy list is observed only for the act event type, the only case in which the act
        // builder reads it.
        if (eventType == UserActivityEventsFragment.HistoryEventType.Act) {
            items.addSource(userActivityManagerHelper.legacyActsHistoryObject) {
                updateItems(
                    this.historyObject.value
                )
            }
        }
    }

    /**
     * Returns a new mapped LiveData on each call, sorted newest first by sortTime. The mapping
     * only runs while the returned LiveData is observed.
     */
    fun items(): LiveData<List<UserActivityItem>> {
        return items.map {
            it.sortedByDescending { item -> item.sortTime }
        }
    }

    /**
     * Chooses the builder by runtime type; null or any other subtype produces no update.
     */
    private fun updateItems(historyObject: HistoryObject?) {
        when (historyObject) {
            is OrderHistoryObject -> updateItems(historyObject)
            is ActSubmissionHistoryObject -> updateItems(historyObject)
        }
    }

    private fun updateItems(actSubmissionHistoryObject: ActSubmissionHistoryObject) {
        // The reference month is the selected date, or the current date when none is selected.
        val calendar =
            Calendar.getInstance().apply {
                time = userActivityManagerHelper.dateSelected.value ?: Date()
            }
        val localActs =
            actSubmissionHistoryObject.acts?.filter {
                // An act whose date cannot be parsed is treated as dated now, so it appears only
                // when the current month is selected.
                val actCalendar = stringDateSspToCalendar(it.date) ?: Calendar.getInstance()
                equalsMonthAndYear(calendar, actCalendar)
            } ?: listOf()

        val userActivityActSubmissionItemList =
            localActs.map { actDetails ->
                UserActivityActSubmissionItem(
                    actDetailsId = actDetails.id,
                    actName = actDetails.actName,
                    date = getHumanReadableDate(actDetails.date),
                    longTime = actDetails.date.getSortedTime()
                )
            }

        // Legacy entries are taken as they are, without the month filter, and each uses its first
        // line item's title as the act name.
        var legacyList = listOf<UserActivityActSubmissionLegacyItem>()
        if (eventType == UserActivityEventsFragment.HistoryEventType.Act) {
            legacyList =
                userActivityManagerHelper.legacyActsHistoryObject.value?.let { list ->
                    list.map { orderDetails ->
                        UserActivityActSubmissionLegacyItem(
                            actDetailsId = orderDetails.orderId,
                            actName = orderDetails.items.first().title,
                            date = getHumanReadableDate(orderDetails.timestamp),
                            longTime = orderDetails.timestamp.getSortedTime()
                        )
                    }
                } ?: listOf()
        }

        // Sorting ascending and then viewing the list reversed yields newest first; for example,
        // sort times 3, 1, 2 become 3, 2, 1.
        items.postValue((userActivityActSubmissionItemList + legacyList).sortedBy { it.sortTime }.asReversed())
    }

    /**
     * Both fields must match, so March of two different years counts as different. Calendar months
     * are zero-based on both sides.
     */
    private fun equalsMonthAndYear(calendar: Calendar, actCalendar: Calendar): Boolean {
        return calendar[Calendar.MONTH] == actCalendar[Calendar.MONTH] &&
            calendar[Calendar.YEAR] == actCalendar[Calendar.YEAR]
    }

    private fun updateItems(orderHistoryObject: OrderHistoryObject) {

        // Groups order ids by merchant id for merchants the helper does not know yet. One load
        // request per merchant can then patch every affected order's logo.
        val merchantIdsWithoutFullDetails = mutableMapOf<String, MutableList<String>>()
        // Flags are read once per rebuild, so a config change shows only at the next rebuild.
        val showProcessingOrders = RemoteConfigHelper.`is`("show_processing_orders")
        val showCanceledOrders = RemoteConfigHelper.`is`("show_canceled_orders")
        val userActivityOrderItemList =
            orderHistoryObject.orders?.filter {
                shouldShowOrder(
                    it.status,
                    showProcessing = showProcessingOrders,
                    showCanceled = showCanceledOrders
                )
            }?.map {
                // Counts units, not lines: two lines of quantity 2 and 3 give 5 for the plural
                // string.
                val itemsNumber = calculateItemsNumber(it)
                if (merchantsHelper.getMerchantById(it.merchantId) == null) {
                    if (merchantIdsWithoutFullDetails.containsKey(it.merchantId)) {
                        merchantIdsWithoutFullDetails[it.merchantId]!!.add(it.orderId)
                    } else {
                        merchantIdsWithoutFullDetails[it.merchantId] = mutableListOf(it.orderId)
                    }
                }
                // The logo starts from whatever the helper gives for the merchant now, even when
                // the merchant is not yet known.
                UserActivityOrderItem(
                    orderId = it.orderId,
                    itemDesc = sp.getQuantityString(R.plurals.number_of_items, itemsNumber, itemsNumber),
                    itemPrice = calculatePrice(it),
                    logoUrl = merchantLogo(it),
                    date = getHumanReadableDate(it.timestamp),
                    state = orderStatusText(it.status),
                    longTime = it.timestamp.getSortedTime()
                )
            } ?: listOf()

        // Only merchants with at least one visible order are requested, because ids are gathered
        // after the status filter.
        if (merchantIdsWithoutFullDetails.isNotEmpty()) {
            merchantsHelper.loadMissingMerchants(
                merchantIdsWithoutFullDetails.keys.toList(),
                object : MerchantsHelper.MissingMerchantsCallback {
                    override fun merchantFound(merchant: Merchant) {
                        // Writes the logo into the already built item objects in place, so the
                        // next post of the same list shows it.
                        merchantIdsWithoutFullDetails[merchant.id]?.let { orderIdList ->
                            orderIdList.forEach { orderId ->
                                userActivityOrderItemList.firstOrNull { it.id == orderId }?.logoUrl = logoUrl(merchant)
                            }
                        }
                    }

                    override fun merchantNotFound(merchantId: String) {
                    }

                    // A failed load posts nothing more, leaving the first posted list with its
                    // original logos.
                    override fun updateComplete(success: Boolean) {
                        if (success) {
                            items.postValue(userActivityOrderItemList)
                        }
                    }
                }
            )
        }

        // Posted without waiting for merchant loading so the list appears at once; the callback
        // may post the same list again afterwards.
        items.postValue(userActivityOrderItemList)
    }

    private fun calculateItemsNumber(orderDetails: OrderDetails): Int {
        // An order with no items gives 0.
        return orderDetails.items.sumOf { it.quantity }
    }

    private fun orderStatusText(orderStatus: OrderStatus): String {
        return sp.getString(
            when (orderStatus) {
                OrderStatus.UNKNOWN -> R.string.order_status_unknown
                OrderStatus.SUBMITTED -> R.string.order_status_submitted
                OrderStatus.CANCELED -> R.string.order_status_canceled
                // These three statuses share the processing text, the same group that
                // shouldShowOrder hides behind one flag.
                OrderStatus.PRE_CANCELED,
                OrderStatus.PROCESSING,
                OrderStatus.PENDING -> R.string.order_status_processing
                OrderStatus.COMPLETED -> R.string.order_status_completed
            }
        )
    }

    private fun merchantLogo(orderDetails: OrderDetails): Uri {
        return logoUrl(merchantsHelper.getMerchantById(orderDetails.merchantId))
    }

    internal fun logoUrl(merchant: Merchant?): Uri = MerchantsHelper.getMerchantThumbnailUri(merchant)

    private fun calculatePrice(orderDetails: OrderDetails): String {
        // Submitted orders and orders without a price show an empty price string.
        return if (orderDetails.price != null && orderDetails.status != OrderStatus.SUBMITTED) {
            currencyHelper.getPrice(orderDetails.price.finalPrice, orderDetails.merchantId)
        } else {
            ""
        }
    }

    /**
     * For example, PENDING with showProcessing false is hidden, while COMPLETED, SUBMITTED and
     * UNKNOWN are always shown.
     */
    private fun shouldShowOrder(status: OrderStatus, showProcessing: Boolean, showCanceled: Boolean): Boolean {
        return when (status) {
            OrderStatus.PROCESSING,
            OrderStatus.PENDING,
            OrderStatus.PRE_CANCELED -> showProcessing
            OrderStatus.CANCELED -> showCanceled
            else -> true
        }
    }

    fun onHistoryObjectReceived(historyObject: HistoryObject) {
        Timber.d("onOrderHistoryReceived: $historyObject")
        // Uses setValue, which LiveData requires on the main thread; the change triggers the
        // mediator and a rebuild.
        this.historyObject.value = historyObject
    }

    fun onUserActivityItemClick(item: UserActivityItem) {
        // Records the visit before any lookup, so it happens even if no item matches.
        userActivityManagerHelper.setLastVisitedDate()
        when (val objectHistoryObject = historyObject.value) {
            is OrderHistoryObject -> {
                objectHistoryObject.orders?.firstOrNull {
                    it.orderId == item.id
                }?.let {
                    navigateSingleLiveEvent.value = NavigateToOrderDetailsEvent(it)
                }
            }
            is ActSubmissionHistoryObject -> {
                // Act items navigate only after the SspAct is fetched, and only from onSuccess; no
                // other outcome is handled here.
                objectHistoryObject.acts?.firstOrNull {
                    it.id == item.id
                }?.let { actDetails ->
                    userActivityManagerHelper.getSspActForActDetails(
                        actDetails,
                        object : UserActivityManagerHelper.OnGetSspActForActDetailsCallback {
                            override fun onSuccess(sspAct: SspAct) {
                                navigateSingleLiveEvent.value = NavigateToActSubmissionEvent(sspAct, actDetails)
                            }
                        }
                    )
                } ?: run {
                    // When no act matches, the id is looked up as an order id in the legacy list
                    // and opens as order details.
                    userActivityManagerHelper.legacyActsHistoryObject.value?.firstOrNull { legAct ->
                        legAct.orderId == item.id
                    }?.let { legact ->
                        navigateSingleLiveEvent.value = NavigateToOrderDetailsEvent(legact)
                    }
                }
            }
        }
    }

    /**
     * Dependencies come from the DependencyProvider singleton; only the history object and event
     * type are passed per screen.
     */
    class Factory(
        private val historyObject: HistoryObject?,
        private val eventType: UserActivityEventsFragment.HistoryEventType
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * The cast ignores modelClass, so the factory always builds this ViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val ap: AppDataProvider = DependencyProvider.getInstance().appDataProvider()
            return UserActivityViewModel(
                ap.stringProvider,
                ap.merchantsHelper,
                historyObject,
                ap.currencyHelper,
                ap.userActivityManagerHelper,
                eventType
            ) as T
        }
    }
}
