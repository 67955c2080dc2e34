package com.calretra.demo.content.alerts

import android.content.Context
import android.os.AsyncTask
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calretra.demo.AppDataProvider
import com.calretra.demo.content.alerts.geofence.GeofenceAlertDatabase
import com.calretra.demo.content.alerts.geofence.GeofenceAlertItem
import com.calretra.demo.content.alerts.geofence.toAlertList
import com.calretra.demo.content.helper.ProductManagerHelper
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.PageNavigationFilter
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspCategory
import com.calretra.sdk.ssp.model.SspObject
import com.calretra.sdk.ssp.model.SspProduct
import org.json.JSONException
import org.json.JSONObject

/**
 * The notification center's list for one alert type: the stored alerts of that type and the
 * geofence alerts, newest first, and what opening one of them leads to. Database work runs on a
 * background thread, since Room refuses queries on the main thread.
 */
class AlertsViewModel(
    private val appDataProvider: AppDataProvider,
    private val alertType: AlertType
) : ViewModel() {

    private val context: Context = appDataProvider.context
    private val alertItemDao by lazy { AlertDatabase.getDatabase(context).alertItemDao() }
    private val geofenceAlertDao by lazy { GeofenceAlertDatabase.getDatabase(context)?.geofenceAlertDao() }

    private val items: LiveData<List<Alert>> by lazy { mergedAlerts() }
    private val isLoading = MutableLiveData<Boolean>()
    // Platform category and product results: geofence alerts of this version keep SSP objects,
    // which come through the Ssp results, so nothing posts these two.
    private val onCategoryReceived = MutableLiveData<GeofenceAlertItemCategoryResult?>()
    private val onProductReceived = MutableLiveData<GeofenceAlertItemProductResult?>()
    private val onSspActReceived = MutableLiveData<GeofenceAlertItemSspActResult>()
    private val onSspCategoryReceived = MutableLiveData<GeofenceAlertItemSspCategoryResult>()
    private val onSspProductReceived = MutableLiveData<GeofenceAlertItemSspProductResult>()
    private val onError = MutableLiveData<CalretraError?>()

    fun items(): LiveData<List<Alert>> = items
    fun isLoading(): LiveData<Boolean> = isLoading
    fun onCategoryReceived(): LiveData<GeofenceAlertItemCategoryResult?> = onCategoryReceived
    fun onProductReceived(): LiveData<GeofenceAlertItemProductResult?> = onProductReceived
    fun onSspActReceived(): LiveData<GeofenceAlertItemSspActResult> = onSspActReceived
    fun onSspCategoryReceived(): LiveData<GeofenceAlertItemSspCategoryResult> = onSspCategoryReceived
    fun onSspProductReceived(): LiveData<GeofenceAlertItemSspProductResult> = onSspProductReceived
    fun onError(): LiveData<CalretraError?> = onError

    /**
     * Both tables store dates as fixed-width digit strings, so sorting the strings sorts by time.
     */
    private fun mergedAlerts(): LiveData<List<Alert>> {
        val result = MediatorLiveData<List<Alert>>()
        var alerts: List<Alert> = emptyList()
        var geofenceAlerts: List<Alert> = emptyList()
        fun publish() {
            result.value = (alerts + geofenceAlerts).sortedByDescending { it.date }
        }
        result.addSource(alertItemDao.getAll(alertType.name)) {
            alerts = it.toAlertList()
            publish()
        }
        geofenceAlertDao?.getAll()?.let { source ->
            result.addSource(source) {
                geofenceAlerts = it.toAlertList()
                publish()
            }
        }
        return result
    }

    /**
     * Marks the alert seen and loads its product; the answer goes to callback.
     */
    fun getProductForAlert(alertItem: AlertItem, callback: ProductManagerHelper.GetProductCallback) {
        val productId = alertItem.productId ?: return
        alertItemDao.markTypeAsSeen(alertItem.alertId, true)
        isLoading.postValue(true)
        appDataProvider.productManagerHelper.getProduct(
            alertItem.merchantId, alertItem.categoryId, productId,
            object : ProductManagerHelper.GetProductCallback {
                override fun onGetProductSuccess(product: Product) {
                    isLoading.postValue(false)
                    callback.onGetProductSuccess(product)
                }

                override fun onError(error: CalretraError) {
                    isLoading.postValue(false)
                    callback.onError(error)
                }
            })
    }

    /**
     * Marks the alert seen and loads the first page of its category; the answer goes to callback.
     */
    fun getCategoryForAlert(alertItem: AlertItem, callback: ProductManagerHelper.GetProductsAndCategoriesCallback) {
        alertItemDao.markTypeAsSeen(alertItem.alertId, true)
        isLoading.postValue(true)
        appDataProvider.productManagerHelper.getProductsAndCategories(
            alertItem.merchantId, alertItem.categoryId,
            PageNavigationFilter.getDefault(1), PageNavigationFilter.getDefault(1),
            object : ProductManagerHelper.GetProductsAndCategoriesCallback {
                override fun onGetProductsAndCategoriesSuccess(category: Category, merchantId: String) {
                    isLoading.postValue(false)
                    callback.onGetProductsAndCategoriesSuccess(category, merchantId)
                }

                override fun onError(error: CalretraError) {
                    isLoading.postValue(false)
                    callback.onError(error)
                }
            })
    }

    /**
     * Opens a geofence alert: its stored SSP object, if it kept one, is handed on as an act,
     * category or product result. An alert saved without an object (no "more" button) opens
     * nothing.
     */
    fun getAlert(alert: Alert, context: Context?) {
        if (context == null) return
        AsyncTask.execute {
            val dao = GeofenceAlertDatabase.getDatabase(context)?.geofenceAlertDao() ?: return@execute
            val item: GeofenceAlertItem = dao.getAlertForId(alert.id) ?: return@execute
            val sspObject = try {
                if (item.sspActSerialized.isEmpty()) null else SspObject.jsonToEntity(JSONObject(item.sspActSerialized))
            } catch (e: JSONException) {
                null
            } catch (e: IllegalArgumentException) {
                null
            }
            when (sspObject) {
                is SspAct -> onSspActReceived.postValue(GeofenceAlertItemSspActResult(sspObject, item))
                is SspCategory -> onSspCategoryReceived.postValue(GeofenceAlertItemSspCategoryResult(sspObject, item))
                is SspProduct -> onSspProductReceived.postValue(GeofenceAlertItemSspProductResult(sspObject, item))
                else -> Unit
            }
        }
    }

    /**
     * The list is on screen, so its alerts count as seen and the bell's unseen count drops.
     */
    fun updateUnseenAlertCount() {
        AsyncTask.execute { alertItemDao.markTypeAsSeen(alertType.name, true) }
    }

    /**
     * Marks every alert of the type, and every geofence alert, as seen.
     */
    fun clearAll(type: AlertType) {
        AsyncTask.execute {
            alertItemDao.markTypeAsSeen(type.name, true)
            geofenceAlertDao?.markTypeAsSeen(AlertType.GEOFENCE.name, true)
        }
    }
}
