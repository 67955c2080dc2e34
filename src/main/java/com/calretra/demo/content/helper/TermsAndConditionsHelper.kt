/*
 * Builds the older terms-and-conditions label on a TextView. The view is hidden when the
 * product_tac_enabled flag is off. Otherwise it is filled with an act or product sentence that
 * carries one clickable span. Tapping the span either opens the terms fragment through the
 * navigator or, when the merchant-terms flag is on and the merchant has terms content, shows that
 * content as HTML in an AlertDialog. The merchant terms are looked up once while the label is
 * built, but the merchant-terms flag is read on each tap.
 */
package com.calretra.demo.content.helper

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY

import com.calretra.base.R
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.agreements.AgreementsNavigator
import com.calretra.demo.utilities.StringHelper

fun prepareTerms(
    termsConditionsTv: TextView,
    isAct: Boolean,
    merchantId: String?,
    navigator: AgreementsNavigator,
    activity: Activity
) {
    if (!RemoteConfigHelper.`is`("product_tac_enabled")) {
        termsConditionsTv.visibility = View.GONE
    } else {
        val stringProvider =
            DependencyProvider.getInstance().appDataProvider().stringProvider
        val stringBuilderText = when (isAct) {
            true -> stringProvider.getString(R.string.act_terms_conditions)
            else -> stringProvider.getString(R.string.product_terms_conditions)
        }
        val spannable = SpannableString(stringBuilderText)

        val termsAndConditionsShort =
            stringProvider.getString(R.string.terms_and_conditions_short)

        // This is read once here and captured by the span, so a tap shows the terms as they were
        // when the label was prepared.
        val termsAndConditions = getTermsAndConditionsByMerchantId(merchantId)

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                when {
                    // When the flag is on, null or blank merchant content still falls back to the
                    // terms fragment. The dialog appears only when there is real content.
                    RemoteConfigHelper.`is`("terms_and_conditions_from_merchant") -> {
                        if (termsAndConditions.isNullOrBlank()) {
                            navigator.setTermsAndConditionsFragment()
                        } else {
                            showDialog(termsAndConditions, activity)
                        }
                    }
                    else -> {
                        navigator.setTermsAndConditionsFragment()
                    }
                }
            }
        }

        when {
            // Only the first occurrence of the short label becomes the link. If the sentence lacks
            // that text, the whole sentence becomes clickable instead.
            stringBuilderText.contains(termsAndConditionsShort) -> spannable.setSpan(
                clickableSpan,
                stringBuilderText.indexOf(termsAndConditionsShort),
                stringBuilderText.indexOf(termsAndConditionsShort) + termsAndConditionsShort.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            else -> spannable.setSpan(
                clickableSpan,
                0,
                stringBuilderText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan, so onClick
        // would never fire.
        termsConditionsTv.movementMethod = LinkMovementMethod.getInstance()
        termsConditionsTv.setText(spannable, TextView.BufferType.SPANNABLE)
    }
}

private fun showDialog(message: String, activity: Activity) {
    val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setMessage(HtmlCompat.fromHtml(message, FROM_HTML_MODE_LEGACY))
        .setPositiveButton(
            R.string.confirm
        ) { inter: DialogInterface, _: Int -> inter.dismiss() }
        .create()
    dialog.show()
    // The dialog's button is fetched only after show(), which is why the colour is set after the
    // dialog is displayed.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        .setTextColor(activity.resources.getColor(R.color.colorPrimary))
}

/**
 * Returns the content of the first term whose content is non-empty after
 * StringHelper.emptyStringIfNull. A null merchantId, an unknown merchant, a null list or a list
 * with no such term all yield null.
 */
private fun getTermsAndConditionsByMerchantId(merchantId: String?): String? {
    if (null != merchantId) {
        val merchant =
            DependencyProvider.getInstance().appDataProvider().merchantsHelper.getMerchantById(
                merchantId
            )
        if (null != merchant) {
            val terms = merchant.termsAndConditionsList
            if (null != terms) {
                for (term in terms) {
                    if (StringHelper.emptyStringIfNull(term.content).isNotEmpty()) {
                        return term.content
                    }
                }
            }
        }
    }
    return null
}
