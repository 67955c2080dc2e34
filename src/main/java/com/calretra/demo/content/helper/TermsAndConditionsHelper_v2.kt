/*
 * Builds the newer terms label. When the product_tac_enabled flag is on and a merchant id is
 * given, it requests the merchant's terms asynchronously and fills the TextView from the callback.
 * The label can carry ProductTermsClickableSpan links for the terms, the privacy policy and the
 * merchant name. An error builds the label with null terms data, which leaves only the act
 * sentence and its terms link. With the flag off the view is hidden; with a null merchant id only
 * the movement method is set and the text stays as it was.
 */
package com.calretra.demo.content.helper

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import com.calretra.base.R
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.product.CustomWebviewNavigator
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.ssp.interfaces.SspMerchantGetTermsAndConditionsInterface
import com.calretra.sdk.ssp.model.SspMerchantTermsAndConditions

fun prepareTermsV2(
    termsConditionsTv: TextView,
    isAct: Boolean,
    merchantId: String?,
    customWebviewNavigator: CustomWebviewNavigator
) {
    if (RemoteConfigHelper.`is`("product_tac_enabled")) {
        // This is set before the request so that the spans attached later in the callback receive
        // taps.
        termsConditionsTv.movementMethod = LinkMovementMethod.getInstance()
        merchantId?.let{
            DependencyProvider.getInstance().appDataProvider().merchantsHelper.getMerchantsTermsAndConditions(
                it,getSspMerchantGetTermsAndConditions(termsConditionsTv, isAct, it, customWebviewNavigator))
        }
    } else {
        termsConditionsTv.visibility = View.GONE
    }
}

private fun getSspMerchantGetTermsAndConditions (
    termsConditionsTv: TextView,
    isAct: Boolean,
    merchantId: String,
    customWebviewNavigator: CustomWebviewNavigator
) : SspMerchantGetTermsAndConditionsInterface{
    return object : SspMerchantGetTermsAndConditionsInterface{
        override fun onError(error: CalretraError) {
            // Null data makes createProductTermsLabel choose the act sentence and skip the privacy
            // and merchant links. The terms link then opens the remote-config URL.
            val spannableString = createProductTermsLabel(isAct, merchantId, customWebviewNavigator, null)

            termsConditionsTv.setText(spannableString, TextView.BufferType.SPANNABLE)

        }

        override fun onSuccessGetMerchantTermsAndConditions(
            response: SspMerchantTermsAndConditions
        ) {
            val spannableString = createProductTermsLabel(isAct, merchantId, customWebviewNavigator, response)

            termsConditionsTv.setText(spannableString, TextView.BufferType.SPANNABLE)
        }

    }
}

private fun createProductTermsLabel(
    isAct: Boolean,
    merchantId: String?,
    customWebviewNavigator: CustomWebviewNavigator,
    sspMerchantTermsAndConditions: SspMerchantTermsAndConditions?
) : SpannableString {

    val stringProvider =
        DependencyProvider.getInstance().appDataProvider().stringProvider
    var termsShouldBe = stringProvider.getString(R.string.terms_and_conditions_short)
    var actTermsShouldBe =
        stringProvider.getString(R.string.product_terms_and_conditions_short)
    val privacyPolicy = stringProvider.getString(R.string.privacy_policies)
    // A null id or an unknown merchant gives an empty name.
    val merchantName = DependencyProvider.getInstance().appDataProvider().merchantsHelper.getMerchantById(merchantId)?.name ?: ""

    val mainString : String
    // Example: isAct false with a privacy URL present gives the product_agreement sentence, which
    // embeds the product terms label, the privacy text and the merchant name. If isAct is true, or
    // if neither URL is present, the sentence is act_terms_conditions, and the label to link
    // becomes the short terms text that this sentence uses.
    if ((!isAct && !sspMerchantTermsAndConditions.isEmpty())) {
        mainString = stringProvider.getString(
            R.string.product_agreement,
            actTermsShouldBe,
            privacyPolicy,
            merchantName)
    } else {
        mainString = stringProvider.getString(R.string.act_terms_conditions)
        actTermsShouldBe = termsShouldBe
    }
    val spannableString = SpannableString(mainString)

    spannableString.addToProductSpan(mainString, actTermsShouldBe, UrlType.TERMS_AND_CONDITIONS, customWebviewNavigator, sspMerchantTermsAndConditions)

    // The privacy and merchant links are created only when their URL is non-blank, so these spans
    // never resolve to an empty URL.
    if(!sspMerchantTermsAndConditions?.privacyPolicyUrl.isNullOrBlank()) {
        spannableString.addToProductSpan(mainString, privacyPolicy, UrlType.PRIVACY_POLICY, customWebviewNavigator, sspMerchantTermsAndConditions)
    }

    if(!sspMerchantTermsAndConditions?.companyInformationUrl.isNullOrBlank()) {
        spannableString.addToProductSpan(mainString, merchantName, UrlType.MERCHANT, customWebviewNavigator, sspMerchantTermsAndConditions)
    }
    return spannableString
}

/**
 * Returns true when both the company and privacy URLs are null or blank, and also for a null
 * receiver. The terms URL plays no part in the check.
 */
fun SspMerchantTermsAndConditions?.isEmpty() : Boolean = this?.companyInformationUrl.isNullOrBlank() && this?.privacyPolicyUrl.isNullOrBlank()

/**
 * Links the first occurrence of partOfText in mainString with a nested ProductTermsClickableSpan.
 * If the text is not found, the string is left unchanged.
 */
private fun SpannableString.addToProductSpan(
    mainString: String,
    partOfText: String,
    type: UrlType,
    navigator: CustomWebviewNavigator,
    sspMerchantTermsAndConditions: SspMerchantTermsAndConditions?
) {
    if (mainString.contains(partOfText)) {
        this.setSpan(
            ProductTermsClickableSpan(
                type,
                navigator,
                true,
                sspMerchantTermsAndConditions
            ),
            mainString.indexOf(partOfText),
            mainString.indexOf(partOfText) + partOfText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
