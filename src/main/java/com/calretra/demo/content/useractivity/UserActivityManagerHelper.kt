/*
 * Loads order history and act submission history through two SDK managers, splits each result and
 * caches the parts as HistoryObjectWrapper values. Orders are partitioned into legacy acts, which
 * go to a LiveData list, and the remaining orders. Acts are split by whether they have coupons.
 * Each manager setter starts a fetch with no handler, so the caches fill before any screen asks. A
 * selected date is held in LiveData and can be saved as the last visited date through the prefs
 * provider, which the constructor clears.
 */
package com.calretra.demo.content.useractivity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calretra.common.dataprovider.entity.EntityProvider
import com.calretra.common.extensions.isLegacyAct
import com.calretra.demo.DESIRED_SSP_IMAGE_WIDTH
import com.calretra.demo.utilities.ErrorUtils
import com.calretra.sdk.core.callbacks.UserActivityCallback
import com.calretra.sdk.core.interfaces.OrderDetailsCallback
import com.calretra.sdk.core.interfaces.OrderStatusCallback
import com.calretra.sdk.core.managers.UserActivityManager
import com.calretra.sdk.model.history.OrderDetails
import com.calretra.sdk.model.history.OrderHistoryObject
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.ssp.interfaces.SspGetActInterface
import com.calretra.sdk.ssp.interfaces.SspGetActSubmissionInterface
import com.calretra.sdk.ssp.managers.SspActManager
import com.calretra.sdk.ssp.model.ActDetails
import com.calretra.sdk.ssp.model.ActSubmissionHistoryObject
import com.calretra.sdk.ssp.model.SspAct
import timber.log.Timber
import java.util.Date

class UserActivityManagerHelper(
    private val userActivityPrefsProvider: UserActivityPrefsProvider,
    private val entityProvider: EntityProvider
) {

    val displayedOrdersCount = 0

    /**
     * Both managers stay null until their setters run, and every method that uses them does
     * nothing while they are null.
     */
    private var userActivityManager: UserActivityManager? = null
    private var sspActManager: SspActManager? = null

    /**
     * Each cache is replaced on every successful fetch and set to null by clearData, so the
     * getters may return null.
     */
    private var orderHistoryObject: HistoryObjectWrapper? = null
    private var actsHistoryObject: HistoryObjectWrapper? = null
    private var couponsHistoryObject: HistoryObjectWrapper? = null

    /**
     * Holds only the orders for which isLegacyAct() is true, taken from the latest order fetch.
     */
    private val _legacyActsHistoryObject = MutableLiveData<List<OrderDetails>>()
    val legacyActsHistoryObject: LiveData<List<OrderDetails>> = _legacyActsHistoryObject

    private val _dateSelected = MutableLiveData<Date>()
    val dateSelected: LiveData<Date> = _dateSelected

    /**
     * Each new helper starts without a stored last visited date.
     */
    init {
        userActivityPrefsProvider.clearLastVisitedDate()
    }

    fun setDateSelected(date: Date) {
        Timber.d("onDateSelected: $date")

        // The legacy list is emptied whenever a date is picked, so old entries are gone until the
        // next order fetch posts a new list.
        _legacyActsHistoryObject.postValue(listOf())
        _dateSelected.postValue(date)
    }

    /**
     * The fetch has a null handler and no range, so its result is only cached; a null manager
     * makes it a no-op.
     */
    fun setUserActivityManager(userActivityManager: UserActivityManager?) {
        this.userActivityManager = userActivityManager

        // Once we get the UserActManager make the first query to cache the result
        attemptToGetOrderHistory(null, null, null)
    }

    fun setUserActivitySspManager(userActivitySspManager: SspActManager?) {
        this.sspActManager = userActivitySspManager

        // Once we get the SspUserActivityManager make the first query to cache the result
        attemptToGetActsHistory(null, null, null)
    }

    fun getOrderHistoryWrapper(): HistoryObjectWrapper? {
        return orderHistoryObject
    }

    fun getActSubmissionHistoryWrapper(): HistoryObjectWrapper? {
        return actsHistoryObject
    }

    fun getCouponSubmissionHistoryWrapper(): HistoryObjectWrapper? {
        return couponsHistoryObject
    }

    internal fun setActsHistoryObject(actsHistoryObject: HistoryObjectWrapper?) {
        this.actsHistoryObject = actsHistoryObject
    }

    internal fun setCouponHistoryObject(couponsHistoryObject: HistoryObjectWrapper?) {
        this.couponsHistoryObject = couponsHistoryObject
    }

    private fun setOrderHistoryObject(orderHistoryObject: HistoryObjectWrapper?) {
        this.orderHistoryObject = orderHistoryObject
    }

    /**
     * Runs only when the SSP manager is set and entityId is non-empty; otherwise nothing is
     * called, not even the handler's onError. from and to are only logged. On success each act
     * goes into exactly one list by hasCoupons(), and both lists share the same entity JSON. For
     * example, acts A (with coupons), B and C give an Act wrapper with B and C and a Coupon
     * wrapper with A.
     */
    fun attemptToGetActsHistory(userActivityHandler: UserActivityHandler?, from: String?, to: String?) {
        Timber.d("attemptToGetActsHistory: $from / $to")

        val currentEntity = entityProvider.entityId
        if (sspActManager != null && currentEntity.isNotEmpty()) {
            sspActManager?.getActSubmissions(currentEntity, object : SspGetActSubmissionInterface {
                override fun onError(error: CalretraError) {
                    userActivityHandler?.onError(error)
                }

                override fun onGetSspActSubmissionsSuccess(actSubmissionHistoryObject: ActSubmissionHistoryObject) {
                    val acts = actSubmissionHistoryObject.acts
                    val jsonObject = actSubmissionHistoryObject.entityToJson()

                    val actsWithoutCoupons = ActSubmissionHistoryObject(jsonObject, acts.filterNot { it.hasCoupons() })
                    val actsWithCoupons = ActSubmissionHistoryObject(jsonObject, acts.filter { it.hasCoupons() })

                    // The cache is set before the handler is told, so a handler that reads the
                    // getter sees the new wrapper.
                    HistoryObjectWrapper(actsWithoutCoupons, UserActivityEventsFragment.HistoryEventType.Act).also {
                        setActsHistoryObject(it)
                        userActivityHandler?.onActHistoryReceived(it)
                    }

                    HistoryObjectWrapper(actsWithCoupons, UserActivityEventsFragment.HistoryEventType.Coupon).also {
                        setCouponHistoryObject(it)
                        userActivityHandler?.onCouponHistoryReceived(it)
                    }
                }
            })
        }
    }

    /**
     * Unlike the acts fetch, from and to are passed to getOrdersV3. partition puts legacy orders
     * first and the rest second. For example, orders L1, R1, L2 give legacy [L1, L2] and real
     * [R1].
     */
    fun attemptToGetOrderHistory(userActivityHandler: UserActivityHandler?, from: String?, to: String?) {
        Timber.d("attemptToGetOrderHistory: $from / $to")

        userActivityManager?.getOrdersV3(
            object : UserActivityCallback() {
                override fun onGetOrdersSuccess(orderHistoryObject: OrderHistoryObject) {
                    val orders = orderHistoryObject.orders
                    val (legacyOrders, realOrders) = orders.partition { order ->
                        order.isLegacyAct()
                    }

                    HistoryObjectWrapper(
                        OrderHistoryObject(realOrders, orderHistoryObject.entityToJson()),
                        UserActivityEventsFragment.HistoryEventType.Order
                    ).also {
                        setOrderHistoryObject(it)

                        // This is posted even when it is empty, which replaces any earlier legacy
                        // list.
                        _legacyActsHistoryObject.postValue(legacyOrders)

                        userActivityHandler?.onOrderHistoryReceived(it)
                    }
                }

                override fun onError(error: CalretraError) {
                    userActivityHandler?.onError(error)
                }
            },
            from,
            to
        )
    }

    /**
     * With no manager set, the callback is never invoked.
     */
    fun attemptToGetOrderStatus(orderId: String, callback: OrderStatusCallback) {
        Timber.d("UserActivityManagerHelper - attemptToGetOrderStatus")
        userActivityManager?.getOrderStatus(callback, orderId)
    }

    /**
     * With no manager set, the callback is never invoked.
     */
    fun attemptToGetOrderDetails(orderId: String, callback: OrderDetailsCallback) {
        Timber.d("UserActivityManagerHelper - attemptToGetOrderDetails")
        userActivityManager?.getOrderDetails(callback, orderId)
    }

    /**
     * Only success reaches the callback. Errors are logged and never passed to it.
     */
    fun getSspActForActDetails(actDetails: ActDetails, onGetSspActForActDetailsCallback: OnGetSspActForActDetailsCallback) {
        sspActManager?.getAct(
            actDetails.actId,
            DESIRED_SSP_IMAGE_WIDTH,
            object : SspGetActInterface {
                override fun onGetActSuccess(sspAct: SspAct) {
                    onGetSspActForActDetailsCallback.onSuccess(sspAct)
                }

                override fun onError(error: CalretraError) {
                    Timber.e(error.ioException, error.message)
                    ErrorUtils.printFailure(error)
                }
            }
        )
    }

    fun hasLastVisitedDate(): Boolean = userActivityPrefsProvider.hasLastVisitedDate()

    /**
     * This reads the current LiveData value, which does not yet include a date posted by
     * setDateSelected that has not been dispatched. If no date is set, nothing is saved.
     */
    fun setLastVisitedDate() {
        dateSelected.value?.let { userActivityPrefsProvider.setLastVisitedDate(it) }
    }

    fun getLastVisitedDate(): Long = userActivityPrefsProvider.getLastVisitedDate()

    fun clearLastVisitedDate() = userActivityPrefsProvider.clearLastVisitedDate()

    /**
     * Only the three caches are reset. The managers, the LiveData values and the stored date are
     * kept.
     */
    fun clearData() {
        actsHistoryObject = null
        couponsHistoryObject = null
        orderHistoryObject = null
    }

    /**
     * Has no error method, matching getSspActForActDetails, which handles errors itself.
     */
    interface OnGetSspActForActDetailsCallback {
        fun onSuccess(sspAct: SspAct)
    }
}
