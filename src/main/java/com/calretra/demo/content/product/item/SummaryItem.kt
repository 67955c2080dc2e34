/*
 * Holds the formatted price texts of an order summary with the flags that control how it is shown.
 * createEmpty builds a placeholder that fills every price text with one given value.
 */
package com.calretra.demo.content.product.item

data class SummaryItem(
    val total: String,
    val subtotal: String,
    val discount: String,
    val shipping: String,
    val optionVariant: String,
    val tax: String,
    val finalPrice: Double,
    val buyMsg: String,
    val hasOnlyVirtualProducts: Boolean,
    val isAct: Boolean,
    val isInformation: Boolean
) {

    /**
     * Overriding toString replaces the data class default, so a newly added property will not
     * appear here unless it is listed by hand.
     */
    override fun toString(): String {
        return "SummaryItem{total='$total', subtotal='$subtotal', discount='$discount', shipping='$shipping', " +
            "optionVariant='$optionVariant', tax='$tax', finalPrice=$finalPrice, buyMsg='$buyMsg', " +
            "hasOnlyVirtualProducts=$hasOnlyVirtualProducts, isAct=$isAct, isInformation=$isInformation}"
    }

    companion object {
        fun createEmpty(
            n: String,
            buyMsg: String,
            hasOnlyVirtualProducts: Boolean,
            isAct: Boolean,
            isInformation: Boolean
        ): SummaryItem {
            // Shipping is blank only for orders of virtual products. For example, n = "-" with
            // hasOnlyVirtualProducts = true gives total, subtotal, discount and tax "-" but
            // shipping "". optionVariant is always blank and finalPrice always 0.0.
            return SummaryItem(
                total = n,
                subtotal = n,
                discount = n,
                shipping = if (hasOnlyVirtualProducts) "" else n,
                optionVariant = "",
                tax = n,
                finalPrice = 0.0,
                buyMsg = buyMsg,
                hasOnlyVirtualProducts = hasOnlyVirtualProducts,
                isAct = isAct,
                isInformation = isInformation
            )
        }
    }

}
