/*
 * Wraps Android runtime-permission checks and requests for an activity or fragment, in two modes.
 * A queued mode walks a list of PermissionPrompt entries given to setRequiredPermissions, issuing
 * at most one system request per processNextPermission call and tracking progress in
 * permissionIndex and permissionsQueried. A direct mode, the request*Permission methods, checks
 * one permission group and then shows a rationale dialog when the platform says one is due, opens
 * the app's settings page when the request looks blocked, or asks at once. Results reach this
 * class only through onRequestPermissionsResult, which passes them on to the registered listeners.
 * A per-permission flag in shared preferences, set through setPermissionRequestShown, records
 * whether a request was shown.
 */
package com.calretra.demo.utilities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import com.calretra.base.R
import com.calretra.common.permission.OnRequestPermissionsResultListener
import com.calretra.common.permission.PermissionHelper
import timber.log.Timber

class PermissionUtils(private val context: Context) : PermissionHelper {
    /**
     * Listeners notified of every result passed to onRequestPermissionsResult, in insertion order;
     * add does not check membership, so a listener added twice is called twice and remove drops
     * only its first occurrence.
     */
    private val onRequestPermissionsResultListenerList = ArrayList<OnRequestPermissionsResultListener>()
    /**
     * Position of the next entry of requiredPermissions to examine; advanced by requestPermission
     * and reset to 0 by clear and setRequiredPermissions.
     */
    private var permissionIndex = 0
    private var requiredPermissions: Array<PermissionPrompt> = arrayOf()
    /**
     * Set once requestPermission has issued any request and never reset afterwards, so
     * werePermissionsQueried stays false when every entry was already granted.
     */
    private var permissionsQueried = false

    /**
     * Pairs a permission name with the string resource shown as the rationale message; both
     * location entries share one message.
     */
    class PermissionPrompt(var permission: String, var mPromptRes: Int)

    companion object {
        private const val PERMISSION_PREFERENCES = "PERMISSION_PREFERENCES"

        /**
         * Default request code for every request made here except contacts; listeners receive it
         * in onRequestPermissionsResult.
         */
        private const val Permission_Code = 1234

        /**
         * Separate code so listeners can tell a contacts result apart from other results.
         */
        const val Permission_Code_Contacts = 1235

        /**
         * Kept as a fine and coarse pair: requestPermission and the location methods read indices
         * 0 and 1 directly and request both together.
         */
        val locationPermissions = arrayOf(
            PermissionPrompt(Manifest.permission.ACCESS_FINE_LOCATION, R.string.prompt_location),
            PermissionPrompt(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.prompt_location)
        )

        /**
         * Empty below Android Q, where background location is not a separate permission; the
         * background-request methods then fall back to the foreground location request.
         */
        val backgroundLocationPermissions =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) arrayOf(
                PermissionPrompt(
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    R.string.prompt_location
                )
            ) else arrayOf()

        val writePermissions = arrayOf(
            PermissionPrompt(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                R.string.prompt_write_external_storage
            )
        )

        val cameraPermissions = arrayOf(
            PermissionPrompt(
                Manifest.permission.CAMERA,
                R.string.prompt_camera
            )
        )

        val micPermissions = arrayOf(
            PermissionPrompt(
                Manifest.permission.RECORD_AUDIO,
                R.string.prompt_audio
            )
        )

        /**
         * Camera first, then audio; requestScanPermission requests both in a single call.
         */
        val scanPermissions = cameraPermissions + micPermissions

        val contactsPermissions = arrayOf(
            PermissionPrompt(
                Manifest.permission.READ_CONTACTS,
                R.string.prompt_contacts
            )
        )
    }

    /**
     * Rewinds the queue only; the required list and permissionsQueried are kept, so the next
     * processNextPermission call starts again from the first entry.
     */
    override fun clear() {
        permissionIndex = 0
    }

    override fun addOnRequestPermissionsResultListener(onRequestPermissionsResultListener: OnRequestPermissionsResultListener) {
        onRequestPermissionsResultListenerList.add(onRequestPermissionsResultListener)
    }

    override fun removeOnRequestPermissionsResultListener(onRequestPermissionsResultListener: OnRequestPermissionsResultListener) {
        onRequestPermissionsResultListenerList.remove(onRequestPermissionsResultListener)
    }

    /**
     * Replaces the queue and rewinds it to the first entry; permissionsQueried keeps its current
     * value.
     */
    fun setRequiredPermissions(requiredPermissions: Array<PermissionPrompt>) {
        this.requiredPermissions = requiredPermissions
        this.permissionIndex = 0
    }

    /**
     * True only after at least one request was issued and the index has run past the last entry.
     * Example: with [fine, coarse, camera] all ungranted, it is false after the first
     * processNextPermission call (index 2) and true after the second (index 3).
     */
    override fun werePermissionsQueried(): Boolean {
        return permissionsQueried && requiredPermissions.size <= permissionIndex
    }

    /**
     * Each call issues at most one system request; call again, for example once the result
     * arrives, to move on to the next ungranted entry.
     */
    override fun processNextPermission(activity: Activity) {
        requestPermission(activity, null)
    }

    override fun processNextPermission(fragment: Fragment) {
        requestPermission(null, fragment)
    }

    /**
     * Public callers pass exactly one non-null host. Scans forward from permissionIndex, skipping
     * granted entries, and stops at the first ungranted one after requesting it. Example: [fine,
     * coarse, camera] with nothing granted: the first call reads fine, moves the index to 2 and
     * requests fine and coarse; the second reads camera, moves to 3 and requests it; the third
     * finds nothing and only logs.
     */
    private fun requestPermission(activity: Activity?, fragment: Fragment?) {
        var foundPermission = false
        while (permissionIndex < requiredPermissions.size && !foundPermission) {
            val prompt = requiredPermissions[permissionIndex]
            // A location entry expands to both fine and coarse so one system dialog covers the
            // pair; this relies on location entries sitting next to each other, as in
            // locationPermissions.
            val permission = if (isLocationPermission(prompt.permission)) arrayOf(locationPermissions[0].permission, locationPermissions[1].permission) else arrayOf(prompt.permission)
            // Advanced before the grant check, so an entry is not asked about again on the next
            // call even if the user denies it.
            permissionIndex++
            // Skip the paired location entry that follows
            if (isLocationPermission(prompt.permission)) {
                permissionIndex++
            }

            // Only the current entry's grant state is checked, and the request carries only that
            // one permission string, or both fine and coarse for a location entry.
            if (ContextCompat.checkSelfPermission(context, prompt.permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                foundPermission = true
                Timber.d("permission request: ${prompt.permission}")
                activity?.run {
                    requestPermissionsInActivity(permission, this)
                }
                fragment?.run {
                    requestPermissionsInFragment(permission, this)
                }
            }
        }

        // Reached with foundPermission false when the queue was already exhausted or every
        // remaining entry is granted; permissionsQueried is then left unchanged.
        if (!foundPermission) {
            Timber.d("Permissions OK")
        } else {
            permissionsQueried = true
        }
    }

    /**
     * True when exactly one of the stored shown flag and the rationale hint holds. The request
     * methods reach it only after the rationale check returned false, so there it is true exactly
     * when the flag was stored: flag true, rationale false gives true and leads to
     * openAppSettings.
     */
    override fun isNeverAskAgainSelected(fragment: Fragment, permission: String): Boolean {
        return (wasPermissionRequestShown(permission) != fragment.shouldShowRequestPermissionRationale(
            permission
        ))
    }

    /**
     * Same test, using the activity's rationale hint.
     */
    override fun isNeverAskAgainSelected(activity: Activity, permission: String): Boolean {
        return (wasPermissionRequestShown(permission) != activity.shouldShowRequestPermissionRationale(
            permission
        ))
    }

    /**
     * Stores true under the permission's name in a private preferences file; apply writes to disk
     * in the background, but wasPermissionRequestShown can read the value at once.
     */
    override fun setPermissionRequestShown(permission: String) {
        val sharedPref: SharedPreferences =
            context.getSharedPreferences(PERMISSION_PREFERENCES, Context.MODE_PRIVATE)
        with(sharedPref.edit()) {
            putBoolean(permission, true)
            apply()
        }
    }

    /**
     * False for any permission never passed to setPermissionRequestShown.
     */
    override fun wasPermissionRequestShown(permission: String): Boolean {
        val sharedPref: SharedPreferences =
            context.getSharedPreferences(PERMISSION_PREFERENCES, Context.MODE_PRIVATE)
        return sharedPref.getBoolean(permission, false)
    }

    /**
     * Does nothing when fine and coarse are both granted. Otherwise the fine-location state picks
     * one of three paths: a non-cancelable rationale dialog whose only OK button issues the
     * request, the app settings page when the request looks blocked, or an immediate request for
     * both.
     */
    override fun requestLocationPermission(fragment: Fragment) {
        if (!isLocationPermissionGranted()) {
            val prompt = locationPermissions[0]
            val permission = arrayOf(locationPermissions[0].permission, locationPermissions[1].permission)

            if (fragment.shouldShowRequestPermissionRationale(prompt.permission)) {
                // requireContext throws if the fragment is not attached to a context.
                val builder = AlertDialog.Builder(
                    fragment.requireContext(),
                    R.style.CalretraAlertDialog
                )
                builder
                    .setCancelable(false)
                    .setTitle(context.resources.getString(R.string.permission_dialog_title))
                    .setMessage(prompt.mPromptRes)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        requestPermissionsInFragment(
                            permission,
                            fragment
                        )
                    }
                builder.create().show()
            } else if (isNeverAskAgainSelected(fragment, prompt.permission)) {
                openAppSettings()
            } else {
                requestPermissionsInFragment(permission, fragment)
            }
        }
    }

    /**
     * Activity form of the fragment method above; the dialog uses the activity as its context and
     * the request goes through Activity.requestPermissions.
     */
    override fun requestLocationPermission(activity: Activity) {
        if (!isLocationPermissionGranted()) {
            val prompt = locationPermissions[0]
            val permission = arrayOf(locationPermissions[0].permission, locationPermissions[1].permission)

            if (activity.shouldShowRequestPermissionRationale(prompt.permission)) {
                val builder = AlertDialog.Builder(
                    activity,
                    R.style.CalretraAlertDialog
                )
                builder
                    .setCancelable(false)
                    .setTitle(context.resources.getString(R.string.permission_dialog_title))
                    .setMessage(prompt.mPromptRes)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        requestPermissionsInFragment(
                            permission,
                            activity
                        )
                    }
                builder.create().show()
            } else if (isNeverAskAgainSelected(activity, prompt.permission)) {
                openAppSettings()
            } else {
                requestPermissionsInFragment(permission, activity)
            }
        }
    }

    /**
     * Already satisfied when isBackgroundLocationPermissionGranted holds, which below Q means
     * foreground location is granted. Below Q the empty background array routes to the foreground
     * request; from Q on, the same rationale, settings or request choice runs for the background
     * permission alone.
     */
    override fun requestBackgroundLocationPermission(fragment: Fragment) {
        if (!isBackgroundLocationPermissionGranted()) {
            if (backgroundLocationPermissions.isEmpty()) {
                requestLocationPermission(fragment)
            } else {
                val prompt = backgroundLocationPermissions[0]
                val permission = arrayOf(backgroundLocationPermissions[0].permission)

                if (fragment.shouldShowRequestPermissionRationale(prompt.permission)) {
                    val builder = AlertDialog.Builder(
                        fragment.requireContext(),
                        R.style.CalretraAlertDialog
                    )
                    builder
                        .setCancelable(false)
                        .setTitle(context.resources.getString(R.string.permission_dialog_title))
                        .setMessage(prompt.mPromptRes)
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            requestPermissionsInFragment(
                                permission,
                                fragment
                            )
                        }
                    builder.create().show()
                } else if (isNeverAskAgainSelected(fragment, prompt.permission)) {
                    openAppSettings()
                } else {
                    requestPermissionsInFragment(permission, fragment)
                }
            }
        }
    }

    /**
     * Activity form of the background request, with the same fallback below Q.
     */
    override fun requestBackgroundLocationPermission(activity: Activity) {
        if (!isBackgroundLocationPermissionGranted()) {
            if (backgroundLocationPermissions.isEmpty()) {
                requestLocationPermission(activity)
            } else {
                val prompt = backgroundLocationPermissions[0]
                val permission = arrayOf(backgroundLocationPermissions[0].permission)

                if (activity.shouldShowRequestPermissionRationale(prompt.permission)) {
                    val builder = AlertDialog.Builder(
                        activity,
                        R.style.CalretraAlertDialog
                    )
                    builder
                        .setCancelable(false)
                        .setTitle(context.resources.getString(R.string.permission_dialog_title))
                        .setMessage(prompt.mPromptRes)
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            requestPermissionsInFragment(
                                permission,
                                activity
                            )
                        }
                    builder.create().show()
                } else if (isNeverAskAgainSelected(activity, prompt.permission)) {
                    openAppSettings()
                } else {
                    requestPermissionsInFragment(permission, activity)
                }
            }
        }
    }

    /**
     * Same rationale, settings or request choice as the location methods, for the camera alone.
     */
    override fun requestCameraPermission(fragment: Fragment) {
        if (!isCameraPermissionGranted()) {
            val prompt = cameraPermissions[0]
            val permission = arrayOf(prompt.permission)

            if (fragment.shouldShowRequestPermissionRationale(prompt.permission)) {
                val builder = AlertDialog.Builder(
                    fragment.requireContext(),
                    R.style.CalretraAlertDialog
                )
                builder
                    .setCancelable(false)
                    .setTitle(context.resources.getString(R.string.permission_dialog_title))
                    .setMessage(prompt.mPromptRes)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        requestPermissionsInFragment(
                            permission,
                            fragment
                        )
                    }
                builder.create().show()
            } else if (isNeverAskAgainSelected(fragment, prompt.permission)) {
                openAppSettings()
            } else {
                requestPermissionsInFragment(permission, fragment)
            }
        }
    }

    /**
     * Same flow for audio recording.
     */
    override fun requestMicPermission(fragment: Fragment) {
        if (!isMicPermissionGranted()) {
            val prompt = micPermissions[0]
            val permission = arrayOf(prompt.permission)

            if (fragment.shouldShowRequestPermissionRationale(prompt.permission)) {
                val builder = AlertDialog.Builder(
                    fragment.requireContext(),
                    R.style.CalretraAlertDialog
                )
                builder
                    .setCancelable(false)
                    .setTitle(context.resources.getString(R.string.permission_dialog_title))
                    .setMessage(prompt.mPromptRes)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        requestPermissionsInFragment(
                            permission,
                            fragment
                        )
                    }
                builder.create().show()
            } else if (isNeverAskAgainSelected(fragment, prompt.permission)) {
                openAppSettings()
            } else {
                requestPermissionsInFragment(permission, fragment)
            }
        }
    }

    /**
     * Requests camera and audio together whenever either one is missing, with no rationale dialog
     * or settings fallback.
     */
    override fun requestScanPermission(fragment: Fragment) {
        if (!areScanPermissionsGranted()) {
            requestPermissionsInFragment(scanPermissions.map { it.permission }.toTypedArray(), fragment)
        }
    }

    /**
     * Asks directly when storage writing is not granted, without a rationale dialog.
     */
    override fun requestWriteExternalStoragePermission(fragment: Fragment) {
        if (!isWriteExternalStoragePermissionGranted()) {
            val permission = arrayOf(writePermissions[0].permission)
            requestPermissionsInFragment(permission, fragment)
        }
    }

    /**
     * Issues the request whatever the current grant state, under Permission_Code_Contacts rather
     * than the default code.
     */
    override fun requestContactsPermission(fragment: Fragment) {
        val permissions = arrayOf(contactsPermissions[0].permission)
        requestPermissionsInFragment(permissions, fragment, Permission_Code_Contacts)
    }

    private fun requestPermissionsInActivity(
        permissions: Array<String>,
        activity: Activity,
        requestCode: Int = Permission_Code
    ) {
        ActivityCompat.requestPermissions(
            activity,
            permissions,
            requestCode
        )
    }

    /**
     * Fragment.requestPermissions needs the fragment attached to its host, so a request from a
     * fragment that is not added is dropped here and no result callback follows.
     */
    private fun requestPermissionsInFragment(
        permissions: Array<String>,
        fragment: Fragment,
        requestCode: Int = Permission_Code
    ) {
        if (fragment.isAdded)
            fragment.requestPermissions(permissions, requestCode)
    }

    /**
     * Activity overload used by the direct request methods; unlike requestPermissionsInActivity,
     * it calls the platform Activity.requestPermissions instead of ActivityCompat.
     */
    private fun requestPermissionsInFragment(
        permissions: Array<String>,
        activity: Activity,
        requestCode: Int = Permission_Code
    ) {
        activity.requestPermissions(permissions, requestCode)
    }

    /**
     * Matches only fine and coarse, not background location, so requestPermission never pairs a
     * background entry.
     */
    override fun isLocationPermission(permission: String): Boolean {
        return permission == Manifest.permission.ACCESS_FINE_LOCATION || permission == Manifest.permission.ACCESS_COARSE_LOCATION
    }

    /**
     * Opens this app's system details page, where the user can change permissions by hand;
     * NEW_TASK is needed because the stored context may not be an activity.
     */
    override fun openAppSettings() {
        val uri: Uri = Uri.fromParts("package", context.packageName, null)
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri
        )
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Requires both permissions. With only coarse granted, as when the user picks approximate
     * location, this returns false and the location requests ask again. PermissionChecker also
     * reflects app-op state, unlike the ContextCompat check in requestPermission.
     */
    override fun isLocationPermissionGranted(): Boolean {
        val coarseOk = PermissionChecker.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PermissionChecker.PERMISSION_GRANTED

        val fineOk = PermissionChecker.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PermissionChecker.PERMISSION_GRANTED

        return coarseOk && fineOk
    }

    /**
     * Below Q, background access comes with foreground location, so the foreground check takes its
     * place.
     */
    override fun isBackgroundLocationPermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PermissionChecker.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) == PermissionChecker.PERMISSION_GRANTED
        } else {
            isLocationPermissionGranted()
        }
    }

    override fun isCameraPermissionGranted(): Boolean {
        return PermissionChecker.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        ) == PermissionChecker.PERMISSION_GRANTED
    }

    override fun isMicPermissionGranted(): Boolean {
        return PermissionChecker.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PermissionChecker.PERMISSION_GRANTED
    }

    /**
     * Both must be granted; if either is missing, requestScanPermission asks for the pair.
     */
    override fun areScanPermissionsGranted(): Boolean {
        return isCameraPermissionGranted() && isMicPermissionGranted()
    }

    override fun isWriteExternalStoragePermissionGranted(): Boolean {
        return PermissionChecker.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PermissionChecker.PERMISSION_GRANTED
    }

    /**
     * The host must forward its own result callback here, because this class receives results
     * through no other path. The loop runs over a copy, so a listener can add or remove listeners
     * during dispatch without disturbing it.
     */
    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        Timber.d("onRequestPermissionsResult, activity: $activity, requestCode: $requestCode, permissions: ${permissions.contentToString()}, grantResults: ${grantResults.contentToString()}" )
        onRequestPermissionsResultListenerList.toMutableList().forEach { onRequestPermissionsResultListener ->
            onRequestPermissionsResultListener.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
        }
    }
}
