/*
 * Detects whether an Intent came from a deep link and extracts that link. It looks first at the
 * Intent's data URI, then at a link string stored in the extras under BRANCH_IO_LINK_DATA_KEY. It
 * also pulls a URL out of a link-properties JSONObject, using the clicked flag to choose between
 * two keys. triggerManagerHelper must be assigned before isLaunchedFromDeepLink meets an http or
 * https data URI.
 */
package com.calretra.demo.utilities

import android.content.Intent
import android.net.Uri
import com.calretra.demo.content.helper.TriggerManagerHelper
import org.json.JSONObject
import timber.log.Timber

object DeepLinkingUtils {

    private const val BRANCH_IO_LISTENER_KEY = "~referring_link"
    private const val BRANCH_IO_LINK_KEY = "+url"
    const val BRANCH_IO_LINK_DATA_KEY = "branch_data"
    private const val BRANCH_IO_IS_CLICKED_KEY = "+clicked_branch_link"
    private const val BRANCH_IO_CONTAIN_LINK = "open?_branch_referrer"
    /**
     * Being lateinit, it throws UninitializedPropertyAccessException if read before assignment,
     * which happens in isDeepLinkFromIntentData.
     */
    lateinit var triggerManagerHelper: TriggerManagerHelper

    @JvmStatic
    fun isLaunchedFromDeepLink(intent: Intent?): Boolean {
        var isFromDeepLink = false
        if (intent != null) {
            // The data check runs first, and because of the short-circuit the extras are consulted
            // only when it is false.
            isFromDeepLink = isDeepLinkFromIntentData(intent) || isDeepLinkFromIntentExtras(intent)
        }

        Timber.d("isLaunchedFromDeepLinking: $intent, $isFromDeepLink, ${intent?.action} ${intent?.data?.scheme}")
        return isFromDeepLink
    }

    private fun isDeepLinkFromIntentExtras(intent: Intent): Boolean {
        return intent.extras?.getString(BRANCH_IO_LINK_DATA_KEY)?.isNotBlank() == true
    }

    private fun isDeepLinkFromIntentData(intent: Intent): Boolean {
        val uri = intent.data

        return uri?.run {
            // Only http and https URIs that the helper accepts as triggers count. Other schemes
            // are never matched through the data URI.
            listOf("http", "https").contains(scheme) && triggerManagerHelper.isCalretraTrigger(uri.toString())
        } ?: false
    }

    @JvmStatic
    fun getUriFromDeepLinkIntent(intent: Intent): Uri {
        // a Branch referrer link in "data" is skipped
        val uri = intent.data
        // A data URI containing BRANCH_IO_CONTAIN_LINK falls through to the extras check.
        if(uri!=null && !uri.toString().contains(BRANCH_IO_CONTAIN_LINK)) {
            return uri
        }

        return if (intent.extras?.getString(BRANCH_IO_LINK_DATA_KEY)?.isNotBlank() == true) {
            // fall back to the Branch link stored in the extras
            Uri.parse(intent.extras?.getString(BRANCH_IO_LINK_DATA_KEY))
        } else {
            // Returns Uri.EMPTY rather than null when neither source has a link.
            Uri.EMPTY
        }
    }

    @JvmStatic
    fun getUrlFromLinkPropertiesOrNull(linkProperties: JSONObject): String? {
        // When the clicked flag is set, the referring-link value is returned even if it is empty.
        // Only the other branch turns a blank value into null.
        return if (isClickedBranchLink(linkProperties))
            parseReferringLink(linkProperties)
        else {
            val rawUrl = parseUrl(linkProperties)
            if (rawUrl.isBlank()) {
                null
            } else {
                rawUrl
            }
        }
    }

    @JvmStatic
    private fun parseUrl(jsonValue: JSONObject): String = jsonValue.getStringOrEmpty(
        BRANCH_IO_LINK_KEY
    )

    @JvmStatic
    private fun parseReferringLink(jsonValue: JSONObject): String = jsonValue.getStringOrEmpty(
        BRANCH_IO_LISTENER_KEY
    )

    @JvmStatic
    private fun isClickedBranchLink(jsonValue: JSONObject): Boolean = jsonValue.getBooleanOrFalse(
        BRANCH_IO_IS_CLICKED_KEY
    )
}
