/*
 * Builds a SummaryItem from the current order price, merchant and flags, and publishes it through
 * LiveData for observers. init stores the act flag and publishes an empty summary.
 * setHasOnlyVirtualProducts and setOrderPrice each rebuild the whole item from the stored state,
 * so changing one input re-renders with the others kept. Amounts are formatted per merchant by a
 * CurrencyHelper taken from DependencyProvider on first use.
 */
package com.calretra.demo.content.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.checkout.model.OrderPrice
import com.calretra.demo.content.product.item.SummaryItem
import com.calretra.demo.utilities.CurrencyHelper
import com.calretra.sdk.model.cart.PriceBreakdown

class OrderHelper(private val stringProvider: StringProvider) {

    private val summaryItemMutableLiveData = MutableLiveData<SummaryItem>()
    /**
     * Resolved on first access, which happens only when a price is formatted, so the empty-summary
     * path never touches the dependency provider.
     */
    private val currencyHelper: CurrencyHelper by lazy {
        DependencyProvider.getInstance().appDataProvider().currencyHelper
    }

    /**
     * Kept so that setHasOnlyVirtualProducts can rebuild the summary with the last price and
     * merchant.
     */
    private var orderPrice: OrderPrice? = null
    private var merchantId: String? = null

    private var hasOnlyVirtualProducts = false
    private var isAct = false

    fun init(isAct: Boolean) {
        this.isAct = isAct
        setOrderPrice(null, null)
    }

    fun setHasOnlyVirtualProducts(hasOnlyVirtualProducts: Boolean) {
        this.hasOnlyVirtualProducts = hasOnlyVirtualProducts
        // With no price stored yet, this republishes the empty summary carrying the new flag.
        setOrderPrice(orderPrice, merchantId)
    }

    fun setOrderPrice(orderPrice: OrderPrice?, merchantId: String?) {
        this.orderPrice = orderPrice
        this.merchantId = merchantId

        // Both price and merchant are needed; if either is null, the empty summary with the
        // zero-amount text is published instead.
        val summaryItem = if (orderPrice != null && merchantId != null) {
            val total = currencyHelper.getPrice(orderPrice.finalPrice.toFloat(), merchantId)

            var mainPrice = ""
            var discount = ""
            var shipping = ""
            var option = ""
            var tax = ""

            // Each breakdown type fills one slot and unknown types are ignored, so unfilled slots
            // stay empty strings. "main" and "unit" share the main-price slot, and a repeated type
            // overwrites the earlier one: breakdowns main 10, tax 1, main 12 leave mainPrice
            // formatted from 12.
            orderPrice.breakdowns.forEach { breakdown ->
                when (breakdown.type) {
                    "main", "unit" -> mainPrice = getPrice(breakdown, merchantId)
                    "discount" -> discount = getPrice(breakdown, merchantId)
                    "shipping" -> shipping = getPrice(breakdown, merchantId)
                    "option_variant" -> option = getPrice(breakdown, merchantId)
                    "tax" -> tax = getPrice(breakdown, merchantId)
                }
            }

            SummaryItem(
                total,
                mainPrice,
                discount,
                shipping,
                option,
                tax,
                orderPrice.finalPrice,
                if (isAct) getString(R.string.act_now) else getString(R.string.slide_to_buy_label, total),
                hasOnlyVirtualProducts,
                isAct,
                false
            )
        } else {
            SummaryItem.createEmpty(
                getZeroAmount(),
                if (isAct) getString(R.string.act_now) else getString(R.string.slide_to_buy_label, ""),
                hasOnlyVirtualProducts,
                isAct,
                false
            )
        }

        // Setting value directly, not through postValue, means setOrderPrice must be called on the
        // main thread.
        summaryItemMutableLiveData.value = summaryItem
    }

    private fun getZeroAmount() = getString(R.string.product_checkout_amount_null)

    private fun getPrice(breakdown: PriceBreakdown, merchantId: String): String =
        currencyHelper.getPrice(breakdown.amount, merchantId)

    fun summaryItem(): LiveData<SummaryItem> = summaryItemMutableLiveData

    private fun getString(resInt: Int, vararg args: Any): String = stringProvider.getString(resInt, *args)

}
