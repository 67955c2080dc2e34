/*
 * Routes an Intent that opened the app from a notification to a content screen. It first puts a
 * base screen in place, chosen by a remote-config flag. It then reads the intent action: for the
 * audio-scan actions it parses a JSON extra into a model and opens the matching screen, and for
 * the SSP action it hands the parsed model to the alert helper. Any other action shows the mall
 * screen.
 */
package com.calretra.demo.content

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.common.CheckoutSource
import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspCategory
import com.calretra.sdk.ssp.model.SspProduct

import org.json.JSONException
import org.json.JSONObject

class NotificationNavigator {
    fun launch(receivedIntent: Intent, parent: FragmentActivity) {
        val contentScreenNavigator = DependencyProvider.getInstance().getContentScreenNavigator(parent)
        // The base screen is set before the action is read, so a screen is still showing when the
        // parse below fails or the action matches nothing: the mall with bottom navigation on, the
        // scan screen otherwise.
        if (RemoteConfigHelper.`is`("bottom_navigation_enabled")) {
            contentScreenNavigator.setMallFragment()
        } else {
            contentScreenNavigator.setScanFragment(false)
        }
        when (receivedIntent.action) {
            "PRODUCT_AUDIO_SCAN" -> {
                // A missing or malformed payload ends in the JSONException catch below, so only
                // the base screen set above remains.
                val productJson = receivedIntent.getStringExtra("serialized_product_result") ?: ""
                try {
                    // The product is nested under a "product" key inside the payload, and a null
                    // result from jsonToEntity opens nothing.
                    val product = Product.jsonToEntity(JSONObject(productJson).getJSONObject("product"))
                    if (product != null) {
                        contentScreenNavigator.setProductFragment(product, CheckoutNavigationEvent(CheckoutSource.BGL_SCAN))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "ACTION_CATEGORY_AUDIO_SCAN" -> {
                val resultJsonString = receivedIntent.getStringExtra("serialized_category_result") ?: ""
                try {
                    val resultJson = JSONObject(resultJsonString)
                    val category = Category.jsonToEntity(resultJson.getJSONObject("category"))
                    // merchantId is read with getString, so a payload without it throws and no
                    // category screen opens, even when the category itself parsed.
                    val merchantId = resultJson.getString("merchantId")
                    if (category != null) {
                        // Opens the category with an empty item list and a false flag, tagged with
                        // the same scan source as the product case.
                        contentScreenNavigator.setCategoryFragment(merchantId, category, emptyList(), false, CheckoutNavigationEvent(CheckoutSource.BGL_SCAN))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "action_ssp_act_scan" -> {
                val alertHelper = DependencyProvider.getInstance().appDataProvider().alertHelper
                try {
                // The three extras are tested in the order act, product, category, and only the
                // first one present is used. When none is present, nothing beyond the base screen
                // opens.
                if (receivedIntent.hasExtra("serialized_ssp_act")) {
                    val sspActJsonString = receivedIntent.getStringExtra("serialized_ssp_act") ?: ""
                    val sspAct = SspAct.jsonToEntity(JSONObject(sspActJsonString))
                    // SSP items are tagged GEOFENCE_NOTIFICATION rather than BGL_SCAN, and the
                    // alert helper, not this class, decides what to show for them.
                    alertHelper.solve(sspAct, contentScreenNavigator, parent, CheckoutNavigationEvent(CheckoutSource.GEOFENCE_NOTIFICATION))
                } else if (receivedIntent.hasExtra("serialized_ssp_product")) {
                    val sspProductJsonString = receivedIntent.getStringExtra("serialized_ssp_product") ?: ""
                    val sspProduct = SspProduct.jsonToEntity(JSONObject(sspProductJsonString))
                    alertHelper.solve(sspProduct, contentScreenNavigator, parent, CheckoutNavigationEvent(CheckoutSource.GEOFENCE_NOTIFICATION))
                } else if (receivedIntent.hasExtra("serialized_ssp_category")) {
                    val sspCategoryJsonString = receivedIntent.getStringExtra("serialized_ssp_category") ?: ""
                    val sspCategory = SspCategory.jsonToEntity(JSONObject(sspCategoryJsonString))
                    alertHelper.solve(sspCategory, contentScreenNavigator, parent, CheckoutNavigationEvent(CheckoutSource.GEOFENCE_NOTIFICATION))
                }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Unknown or null actions fall back to the mall screen, which with bottom
                // navigation on was already set above.
                contentScreenNavigator.setMallFragment()
            }
        }
    }
}
