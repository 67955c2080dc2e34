/*
 * Defines the intent action and extra keys for geofence notification broadcasts: enter and exit
 * times as longs, engagement id, SSP object JSON, notification id and auto-cancel flag, mostly
 * read by the receiver in this package.
 */
package com.calretra.rxp.sdk.geofence

internal const val ACTION_GEOFENCE_NOTIFICATION_SELECTED =
    "action_geofence_notification_selected"
internal const val KEY_GEOFENCE_ENTER_TIME = "geofenceEnterTime"
internal const val KEY_GEOFENCE_EXIT_TIME = "geofenceExitTime"
internal const val KEY_ENGAGEMENT_ID = "engagementId"
internal const val KEY_SENDER_PACKAGE_NAME = "senderPackageName"
internal const val KEY_SSP_ACT = "sspAct"
internal const val KEY_SSP_PRODUCT = "sspProduct"
internal const val KEY_SSP_CATEGORY = "sspCategory"
internal const val KEY_NOTIFICATION_ID: String = "notification_id"
internal const val KEY_NOTIFICATION_AUTO_CANCEL: String = "notification_auto_cancel"
