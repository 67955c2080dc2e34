/*
 * Clickable span that opens a merchant's terms, privacy policy or company information page in the
 * in-app web view, picking the URL from the merchant's SSP terms by link type. Terms and
 * conditions fall back to a remote config URL, while the other types fall back to blank. A blank
 * URL is only logged and causes no navigation.
 */
package com.calretra.demo.content.helper

import android.app.Activity
import android.text.style.ClickableSpan
import android.view.View
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.content.product.CustomWebviewNavigator
import com.calretra.sdk.ssp.model.SspMerchantTermsAndConditions
import timber.log.Timber

class TermsClickableSpan(
    val type: UrlType,
    val merchantId: String,
    val activity: Activity,
    val navigator: CustomWebviewNavigator,
    val sspMerchantTermsAndConditions: SspMerchantTermsAndConditions?
) : ClickableSpan() {

    override fun onClick(widget: View) {
        val url = when (type) {
            // The remote config URL is used both when the merchant value is missing and when it is
            // blank.
            UrlType.TERMS_AND_CONDITIONS -> sspMerchantTermsAndConditions?.termsAndConditionsUrl?.let {
                if (it.isBlank()) {
                    RemoteConfigHelper.configString(
                        "terms_conditions_url"
                    )
                } else {
                    it
                }
            } ?: RemoteConfigHelper.configString("terms_conditions_url")
            UrlType.PRIVACY_POLICY -> sspMerchantTermsAndConditions?.privacyPolicyUrl ?: ""
            UrlType.MERCHANT -> sspMerchantTermsAndConditions?.companyInformationUrl ?: ""
        }

        if (url.isBlank()) {
            Timber.d("url is blank")
        } else {
            navigator.setCustomWebviewFragment(url)
        }
    }
}
