/*
 * Clickable span that, when tapped, resolves a URL for its UrlType from the merchant terms data
 * and opens it in the custom webview through the navigator, passing isNested along. A blank URL is
 * only logged, so nothing opens.
 */
package com.calretra.demo.content.helper

import android.text.style.ClickableSpan
import android.view.View

import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.content.product.CustomWebviewNavigator
import com.calretra.sdk.ssp.model.SspMerchantTermsAndConditions

import timber.log.Timber

class ProductTermsClickableSpan (private val type: UrlType,
                                          private val navigator: CustomWebviewNavigator,
                                          private val isNested : Boolean = false,
                                          private val sspMerchantTermsAndConditions: SspMerchantTermsAndConditions?

)  : ClickableSpan() {

    override fun onClick(widget: View) {
        handleUrlClick(getUrl())
    }

    private fun handleUrlClick(url: String): Unit {
        if (url.isBlank()){
            Timber.d("url is blank")
        }
        else {
            navigator.setCustomWebviewFragment(url, isNested = isNested)
        }
    }

    private fun getUrl() : String {
        return when (type) {
                // Null data, a null URL and a blank URL all end in the remote-config terms URL:
                // ifBlank covers the blank case and the elvis covers the null cases.
                UrlType.TERMS_AND_CONDITIONS -> sspMerchantTermsAndConditions?.termsAndConditionsUrl?.ifBlank { RemoteConfigHelper.configString("terms_conditions_url") } ?: RemoteConfigHelper.configString("terms_conditions_url")
                UrlType.PRIVACY_POLICY -> sspMerchantTermsAndConditions?.privacyPolicyUrl ?: ""
                UrlType.MERCHANT -> sspMerchantTermsAndConditions?.companyInformationUrl ?: ""
            }
    }
}
