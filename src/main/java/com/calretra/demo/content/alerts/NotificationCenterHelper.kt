package com.calretra.demo.content.alerts

import android.content.Context
import android.os.AsyncTask
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.calretra.demo.content.alerts.geofence.GeofenceAlertDatabase
import com.calretra.demo.content.alerts.geofence.GeofenceAlertItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Keeps the notification center's alerts: geofence alerts are saved here, alerts are marked seen
 * when their category or act is opened, and the unseen count feeds the bell icon. Writes run on a
 * background thread, since Room refuses queries on the main thread.
 */
class NotificationCenterHelper(context: Context) {

    private val appContext = context.applicationContext
    private val alertItemDao by lazy { AlertDatabase.getDatabase(appContext).alertItemDao() }

    /**
     * Null while the geofence_enabled flag is off.
     */
    private fun geofenceAlertDao() = GeofenceAlertDatabase.getDatabase(appContext)?.geofenceAlertDao()

    /**
     * The alert is keyed by the act id; its serialized item is kept only when the alert offers
     * a button to open it.
     */
    fun saveAlert(
        title: String,
        description: String,
        thumbnailUrl: String?,
        id: String,
        itemJson: String,
        engagementId: String,
        showMoreButton: Boolean
    ) {
        val date = SimpleDateFormat(AlertItem.DATE_FORMAT, Locale.US).format(Date())
        val alert = GeofenceAlertItem(
            AlertType.GEOFENCE.name, date, "", title, description, description, id, false,
            if (showMoreButton) itemJson else "", engagementId, thumbnailUrl
        )
        AsyncTask.execute { geofenceAlertDao()?.addAlert(alert) }
    }

    fun markAsSeenIfAlertPresent(merchantId: String, categoryId: String?, actId: String? = null) {
        AsyncTask.execute {
            categoryId?.let { alertItemDao.getAlertForCategory(merchantId, it) }
                ?.let { alertItemDao.markTypeAsSeen(it.alertId, true) }
            val dao = geofenceAlertDao()
            actId?.let { dao?.getAlertForActId(it) as GeofenceAlertItem? }
                ?.let { dao?.markTypeAsSeen(it.alertId, true) }
        }
    }

    /**
     * Unseen notification alerts plus unseen geofence alerts; it updates whenever either table
     * changes.
     */
    fun getUnseenAlertsCount(): LiveData<Int> {
        val count = MediatorLiveData<Int>()
        var notifications = 0
        var geofences = 0
        count.addSource(alertItemDao.getAll(AlertType.NOTIFICATION.name)) { items ->
            notifications = items.count { !it.seen }
            count.value = notifications + geofences
        }
        geofenceAlertDao()?.getAll()?.let { source ->
            count.addSource(source) { items ->
                geofences = items.count { !it.seen }
                count.value = notifications + geofences
            }
        }
        return count
    }
}
