/*
 * Binds the checkout form section of a layout, holding its product summary, payment list, terms
 * text and merchant options. setSummaryItem toggles the divider and payment list from the item's
 * isAct flag and passes the item to ProductCheckoutView, while onlyTermsAndConditions collapses
 * everything except the terms text.
 */
package com.calretra.demo.views

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calretra.base.R
import com.calretra.demo.content.product.item.SummaryItem

class FormCheckoutView(parentView: View) {

    private val rootView: LinearLayout = parentView.findViewById(R.id.form_checkout)!!
    private val formCheckoutHorizontalBar: View = rootView.findViewById(R.id.form_checkout_horizontal_bar)!!
    val productCheckoutView: ProductCheckoutView = ProductCheckoutView(rootView)
    val paymentsRecyclerView: RecyclerView = rootView.findViewById(R.id.product_payments_recycler)!!
    val termsConditionsTv: TextView = rootView.findViewById(R.id.product_terms_conditions)!!
    val merchantOptionsContainer: View = rootView.findViewById(R.id.merchant_options_section)!!
    val receiptStripMargin: View = rootView.findViewById(R.id.product_details_receipt_strip_margin)!!

    fun setSummaryItem(summaryItem: SummaryItem) {
        // When isAct is set, the divider bar and payment list are hidden; otherwise both are
        // shown.
        val shouldShowTs = summaryItem.isAct
        formCheckoutHorizontalBar.visibility = if (shouldShowTs) View.GONE else View.VISIBLE
        paymentsRecyclerView.visibility = if (shouldShowTs) View.GONE else View.VISIBLE

        productCheckoutView.updateProductSummary(summaryItem)
    }

    /**
     * Hides every section this class holds except termsConditionsTv, whose visibility is left as
     * it was.
     */
    fun onlyTermsAndConditions() {
        formCheckoutHorizontalBar.visibility = View.GONE
        productCheckoutView.setVisibility(false)
        paymentsRecyclerView.visibility = View.GONE
        merchantOptionsContainer.visibility = View.GONE
        receiptStripMargin.visibility = View.GONE
    }
}
