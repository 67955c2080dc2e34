/*
 * Holds what audio detection needs. The context, notification settings and helper, and detect
 * provider come from the caller. The app data, notification-center and currency helpers are pulled
 * from DependencyProvider during construction.
 */
package com.calretra.demo.content.scan

import android.app.Activity
import android.content.Context

import com.calretra.common.dataprovider.scan.AudioDetectProvider
import com.calretra.demo.AppDataProvider
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.alerts.NotificationCenterHelper
import com.calretra.demo.utilities.CurrencyHelper
import com.calretra.sdk.ssp.helper.NotificationHelper
import com.calretra.sdk.ssp.helper.NotificationProperties

class AudioDetectHelper(private val context: Context, private val notificationProperties: NotificationProperties,
                        private val notificationHelper: NotificationHelper, private val audioDetectProvider: AudioDetectProvider) {
    private val appDataProvider: AppDataProvider = DependencyProvider.getInstance().appDataProvider()
    /**
     * Property initializers run in declaration order, so appDataProvider must be declared above
     * this line and the currencyHelper line.
     */
    private val notificationCenterHelper: NotificationCenterHelper = appDataProvider.notificationCenterHelper

    /**
     * Starts out null; nothing in this class sets it.
     */
    private var activity: Activity? = null

    private val currencyHelper: CurrencyHelper = appDataProvider.currencyHelper
}
