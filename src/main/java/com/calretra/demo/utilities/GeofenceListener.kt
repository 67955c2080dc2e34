/*
 * Receives geofence notification callbacks from the SDK and records each one in the notification
 * center. A selected notification is routed into the resumed ContentActivity if there is one, or
 * else through a fresh launch of the splash activity. onDisplayed and onSelected do nothing unless
 * the remote-config flag "geofence_enabled" is on. The shared state is contentActivity: it is set
 * when a ContentActivity resumes and cleared on any pause, so onSelected sees it only while that
 * activity is in the foreground. onError only shows a generic toast.
 */
package com.calretra.demo.utilities

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import com.calretra.base.R
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.ContentActivity
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.alerts.AlertHelper
import com.calretra.demo.content.alerts.NotificationCenterHelper
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.common.CheckoutSource
import com.calretra.demo.content.common.getNavigator
import com.calretra.demo.splash.SplashActivityProvider
import com.calretra.rxp.sdk.geofence.GeozoneNotificationCallback
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspCategory
import com.calretra.sdk.ssp.model.SspObject
import com.calretra.sdk.ssp.model.SspProduct

open class GeofenceListener(private val appContext: Context,
                            private val alertHelper: AlertHelper,
                            private val notificationCenterHelper: NotificationCenterHelper
): LifecycleObserver, GeozoneNotificationCallback {

    /**
     * Null whenever no ContentActivity is resumed; written only by the lifecycle callbacks below.
     */
    private var contentActivity: ContentActivity? = null
    init {
        // The flag is read once, here. If it is off at construction, no callbacks are registered
        // and contentActivity stays null, so onSelected always takes the splash path even if the
        // flag turns on later.
        if (isGeofenceEnabled()) {
            (appContext.applicationContext as Application)
                .registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

                    override fun onActivityStarted(activity: Activity) {}

                    override fun onActivityResumed(activity: Activity) {
                        // The safe cast means any other resumed activity leaves this null.
                        contentActivity = activity as? ContentActivity
                    }

                    override fun onActivityPaused(activity: Activity) {
                        contentActivity = null
                    }

                    override fun onActivityStopped(activity: Activity) {}

                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

                    override fun onActivityDestroyed(activity: Activity) {}
                })
        }
    }

    /**
     * Saves the alert under actId with an empty itemJson and no "more" button, so there is no item
     * payload to reopen later.
     */
    override fun onDisplayed(
        title: String,
        description: String,
        thumbnailUrl: String?,
        engagementId: String,
        actId: String
    ) {
        if (isGeofenceEnabled())
            notificationCenterHelper.saveAlert(
                title = title,
                description = description,
                thumbnailUrl = thumbnailUrl,
                id = actId,
                itemJson = "",
                engagementId = engagementId,
                showMoreButton = false)
    }

    /**
     * Returns false only when the user is on the personal-details or login screen. In every other
     * case, including when the flag is off, it returns true.
     */
    override fun onSelected(sspObject: SspObject): Boolean {
            if (isGeofenceEnabled()) {
                notificationCenterHelper.saveAlert(
                    title = sspObject.title,
                    description = sspObject.subtitle.ifEmpty { sspObject.description },
                    thumbnailUrl = sspObject.thumbnailUrl,
                    id = sspObject.id,
                    itemJson = sspObject.entityToJson().toString(),
                    engagementId = sspObject.engagementId,
                    showMoreButton = true
                )
                // The in-app route is taken only when the resumed activity's navigator is a
                // ContentScreenNavigator. Otherwise control falls through to the splash launch
                // below.
                contentActivity?.let { activity ->
                    if (activity.getNavigator() is ContentScreenNavigator) {
                        val navigator = activity.getNavigator() as ContentScreenNavigator
                        // Navigation is blocked on these screens: the user gets a toast explaining
                        // why, and false is returned.
                        if (navigator.isCurrentFragmentPersonalDetailsFragment()) {
                            Toast.makeText(
                                appContext,
                                R.string.app_browsing_disabled_without_data,
                                Toast.LENGTH_LONG
                            ).show()
                            return false
                        } else if (navigator.isCurrentFragmentLoginFragment()) {
                            Toast.makeText(appContext, R.string.log_in_to_browse_app, Toast.LENGTH_LONG).show()
                            return false
                        }
                        val event = CheckoutNavigationEvent(CheckoutSource.GEOFENCE_NOTIFICATION)
                        // Each subtype calls its own solve overload. Any other SspObject subtype
                        // does nothing here but still returns true.
                        when (sspObject) {
                            is SspAct ->
                                alertHelper.solve(sspObject, navigator, activity, event)
                            is SspCategory ->
                                alertHelper.solve(sspObject, navigator, activity, event)
                            is SspProduct ->
                                alertHelper.solve(sspObject, navigator, activity, event)
                        }
                        return true
                    }
                }
                // Fallback when no suitable foreground screen exists: restart from the splash
                // activity and carry the object in extras so it can route onward.
                val actIntent = Intent(appContext, SplashActivityProvider.splashActivity)

                actIntent.run {
                    // NEW_TASK is required because the launch uses the application context.
                    // CLEAR_TASK drops any existing back stack.
                    actIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    action = "action_ssp_act_scan"

                    // The extra key depends on the subtype. An unrecognized subtype throws
                    // IllegalStateException before anything is launched.
                    val parcelableType = when (sspObject) {
                        is SspAct -> "serialized_ssp_act"
                        is SspProduct -> "serialized_ssp_product"
                        is SspCategory -> "serialized_ssp_category"
                        else -> {
                            throw IllegalStateException()
                        }
                    }

                    actIntent.putExtra("Parcelable_extra_id", sspObject.id)
                    actIntent.putExtra(parcelableType, sspObject.entityToJson().toString())
                }

                ContextCompat.startActivity(appContext, actIntent, null)
            }
            return true
    }

    /**
     * The error and engagementId are not used; the toast goes through the app data provider.
     */
    override fun onError(error: CalretraError, engagementId: String) {
        DependencyProvider.getInstance().appDataProvider().run {
            toastProvider.showToast(R.string.error_generic, Toast.LENGTH_SHORT)
        }

    }

    private fun isGeofenceEnabled(): Boolean = RemoteConfigHelper.`is`("geofence_enabled")
}
