/*
 * Declares the permission checks, requests and bookkeeping the app calls, with no implementation
 * here. Check methods answer with a Boolean; request methods take the Fragment or Activity to ask
 * from, and several come in both forms. Results arrive through onRequestPermissionsResult, whose
 * parameters match OnRequestPermissionsResultListener, and listeners of that type are added and
 * removed here.
 */
package com.calretra.common.permission

import android.app.Activity
import androidx.fragment.app.Fragment

// Simple, one purpose abstraction around Permissions
interface PermissionHelper {
    fun isCameraPermissionGranted(): Boolean

    fun isLocationPermissionGranted(): Boolean

    fun isMicPermissionGranted(): Boolean

    fun areScanPermissionsGranted(): Boolean

    fun isBackgroundLocationPermissionGranted(): Boolean

    fun isWriteExternalStoragePermissionGranted(): Boolean

    fun requestWriteExternalStoragePermission(fragment: Fragment)

    fun requestCameraPermission(fragment: Fragment)

    fun requestLocationPermission(activity: Activity)

    fun requestLocationPermission(fragment: Fragment)

    fun requestMicPermission(fragment: Fragment)

    fun requestScanPermission(fragment: Fragment)

    fun requestBackgroundLocationPermission(activity: Activity)

    fun requestBackgroundLocationPermission(fragment: Fragment)

    fun requestContactsPermission(fragment: Fragment)

    /**
     * Takes a permission name string and answers whether it counts as a location permission.
     */
    fun isLocationPermission(permission: String): Boolean

    fun werePermissionsQueried(): Boolean

    /**
     * Paired with setPermissionRequestShown, which records the same permission string that this
     * reads back.
     */
    fun wasPermissionRequestShown(permission: String): Boolean

    fun setPermissionRequestShown(permission: String)

    /**
     * Each listener added here should be removed with removeOnRequestPermissionsResultListener
     * when its owner goes away.
     */
    fun addOnRequestPermissionsResultListener(
        onRequestPermissionsResultListener: OnRequestPermissionsResultListener
    )

    fun removeOnRequestPermissionsResultListener(
        onRequestPermissionsResultListener: OnRequestPermissionsResultListener
    )

    /**
     * Has Activity and Fragment overloads, like the request methods.
     */
    fun processNextPermission(activity: Activity)

    fun processNextPermission(fragment: Fragment)

    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    )

    fun clear()

    fun openAppSettings()

    /**
     * Has Activity and Fragment overloads; each takes the permission name to check.
     */
    fun isNeverAskAgainSelected(activity: Activity, permission: String): Boolean

    fun isNeverAskAgainSelected(fragment: Fragment, permission: String): Boolean
}
