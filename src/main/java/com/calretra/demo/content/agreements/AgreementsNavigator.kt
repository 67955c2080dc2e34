/*
 * Declares navigation to the terms and privacy screens, on top of the webview navigation it
 * inherits.
 */
package com.calretra.demo.content.agreements

import com.calretra.demo.content.product.CustomWebviewNavigator

interface AgreementsNavigator : CustomWebviewNavigator {
    fun setTermsAndConditionsFragment()
    fun setPrivacyPolicyFragment()
    override fun setCustomWebviewFragment(url: String) {
        super.setCustomWebviewFragment(url)
    }
}
