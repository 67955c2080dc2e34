/*
 * Runs the app-version check against the server and drives it to one outcome on the main thread.
 * checkForUpdates posts device details, parses the reply into an UpdateResponse and passes it to
 * onUpdateResponse, which either ends the check as up to date or asks the host to show the dialog.
 * The dialog then calls back onUserUpdateConfirmed or onUserUpdateRejected, and the flow ends in
 * either onStartUpdate with a store intent or onUpdateCheckCompleted. Any network, HTTP or parsing
 * failure ends the check with isUpToDate false.
 */
package com.calretra.demo.splash.update

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.FlavorHelper
import com.calretra.demo.utilities.AppVersionComparator
import com.calretra.demo.utilities.FeatureUtils
import com.calretra.demo.utilities.Installation
import com.calretra.sdk.model.network.CalretraError
import java.io.IOException
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class AppUpdateHelper(
    private val context: Context,
    private val appUpdateCompletedInterface: AppUpdateCompletedInterface
) : AppUpdateInterface {
    /**
     * Builds a new client for each check and sends the request asynchronously, so the result
     * arrives on an OkHttp background thread.
     */
    fun checkForUpdates() {
        val client = OkHttpClient()
        val request: Request = Request.Builder()
            .url(makeUrl())
            .post(makeBody())
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                onUpdateCheckCompleted()
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // A null body becomes an empty string, which makes JSONObject throw; the catch
                // below then ends the check as not up to date.
                if (response.isSuccessful) {
                    var json: JSONObject? = null
                    try {
                        json = JSONObject(response.body?.string() ?: "")
                        // A reply that contains an "errors" key counts as a failed check even with
                        // an HTTP success code.
                        if (!json.has("errors")) {
                            val updateResponse = UpdateResponse.jsonToEntity(json)
                            if (updateResponse != null) {
                                onUpdateResponse(updateResponse)
                                return
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    // Only the unsuccessful path closes the response here; on success, reading the
                    // body with string() consumes it.
                    response.close()
                }
                onUpdateCheckCompleted()
            }
        })
    }

    /**
     * Posts to the main looper, because it is called from OkHttp's background thread and the host
     * is expected to touch UI.
     */
    fun onUpdateCheckCompleted(isUpToDate: Boolean = false) {
        Handler(Looper.getMainLooper()).post { appUpdateCompletedInterface.onUpdateCheckCompleted(isUpToDate) }
    }

    override fun onUpdateResponse(updateResponse: UpdateResponse?) {
        if (updateResponse != null) {
            // When no update is needed the host is told isUpToDate true; every other path in this
            // class reports false.
            if (appNeedsUpdate(updateResponse)) {
                Handler(Looper.getMainLooper()).post {
                    appUpdateCompletedInterface.showUpdateDialog(
                        updateResponse,
                        this
                    )
                }
            } else {
                onUpdateCheckCompleted(true)
            }
        } else {
            onUpdateCheckCompleted()
        }
    }

    /**
     * Picks a store intent in this order: no store gives the fallback store; an installed store
     * app gives a market link; a usable URL gives a view intent; otherwise the fallback store. For
     * example, if the store package is installed and appPackageName is empty, the link uses this
     * app's own package name.
     */
    override fun onUserUpdateConfirmed(updateResponse: UpdateResponse) {
        val store = updateResponse.store
        val pm = context.packageManager
        val intent = when (store) {
            null -> getFallbackAppStore(pm)
            else -> when {
                isPackageInstalled(store.appStorePackageName, pm) -> getLaunchIntentForInstalledStore(
                    store.appPackageName.ifEmpty { context.packageName }
                )
                // The literal "null" is rejected because jsonToEntity turns a JSON null into that
                // text.
                store.appStoreUrl.isNotEmpty() && store.appStoreUrl != "null" -> Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(store.appStoreUrl)
                )
                else -> getFallbackAppStore(pm)
            }
        }
        Handler(Looper.getMainLooper()).post {
            // A null intent happens only when the fallback store package cannot be launched, and
            // it ends the check as not up to date.
            if (intent == null) {
                appUpdateCompletedInterface.onUpdateCheckCompleted()
            } else {
                appUpdateCompletedInterface.onStartUpdate(intent)
            }
        }
    }

    /**
     * The intent names no target package, so the system chooses whichever app handles market
     * links.
     */
    private fun getLaunchIntentForInstalledStore(packageName: String): Intent {
        return Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$packageName")
        )

    }

    private fun getFallbackAppStore(pm: PackageManager): Intent? {
        // getLaunchIntentForPackage returns null when the configured package is not installed or
        // has no launcher activity.
        return pm.getLaunchIntentForPackage(RemoteConfigHelper.configString("app_update_fallback_store"))
    }

    override fun onUserUpdateRejected() {
        onUpdateCheckCompleted()
    }

    override fun onError(error: CalretraError) {
        onUpdateCheckCompleted()
    }

    private fun makeUrl(): String {
        return FlavorHelper.getInstance().environment + "/v1/device/appversion"
    }

    /**
     * Sends platform, package name and lowercase manufacturer, plus device_id only when that
     * feature is on. A JSONException is only logged, so whatever fields were already added are
     * still sent.
     */
    private fun makeBody(): RequestBody {
        val jsonBody = JSONObject()
        try {
            jsonBody.put("platform", "android")
            jsonBody.put("package_name", context.packageName)
            jsonBody.put("manufacturer_code", Build.MANUFACTURER.lowercase(Locale.ROOT))
            if (FeatureUtils.isDeviceIdHeaderEnabled()) {
                jsonBody.put("device_id", Installation.id(context))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val json = jsonBody.toString();
        return json.toRequestBody("application/json; charset=utf-8".toMediaType());
    }

    private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            // A store app that is installed but disabled counts as not installed.
            packageManager.getApplicationInfo(packageName, 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * The decision is left to AppVersionComparator, given the installed version code, the flavor's
     * version name and the server response.
     */
    private fun appNeedsUpdate(updateResponse: UpdateResponse): Boolean {
        val subSdkVersion = FlavorHelper.getInstance().versionName
        return AppVersionComparator.isUpdateAvailable(
            context.versionCode(),
            subSdkVersion,
            updateResponse
        )
    }

}
