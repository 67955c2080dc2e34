package com.calretra.demo.content.checkout

import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.FlavorHelper
import com.calretra.demo.utilities.CurrencyHelper
import com.calretra.demo.utilities.ProductUtils
import com.calretra.sdk.model.cart.CheckoutProduct
import com.calretra.sdk.model.history.OrderStatus
import com.calretra.sdk.model.shop.OrderProduct
import com.calretra.sdk.model.shop.Product
import java.util.Locale

/**
 * Loading and Error states become placeholder items keyed by checkoutProductId, so each row keeps
 * its identity until the product loads.
 */
private fun GetProductState.productSummaryItem(
    sp: StringProvider,
    ch: CurrencyHelper,
    checkoutProducts: List<CheckoutProduct>,
    index: Int? = null
): ProductSummaryItem = when (this) {
    is GetProductState.Success -> product.productSummaryItem(
        sp,
        ch,
        checkoutProducts,
        index
    )

    is GetProductState.Error -> productSummaryItem()

    is GetProductState.Loading -> productSummaryItem()
}

private fun GetProductState.Loading.productSummaryItem(): ProductSummaryItem.Loading =
    ProductSummaryItem.Loading(checkoutProductId)

private fun GetProductState.Error.productSummaryItem(): ProductSummaryItem.Error =
    ProductSummaryItem.Error(checkoutProductId, calretraError.message ?: "")

private fun Product.productSummaryItem(
    sp: StringProvider,
    ch: CurrencyHelper,
    checkoutProducts: List<CheckoutProduct>,
    index: Int? = null
): ProductSummaryItem {
    // A given index picks the checkout product by position. Otherwise it is matched by id string,
    // and it throws if no id matches.
    val checkoutProduct =
        index?.let { checkoutProducts[it] } ?: checkoutProducts.firstOrNull { it.id.toString() == id }!!

    val formattedPrice = if (price == 0f) "" else ch.getPrice(price, merchantId)
    // Free virtual products get no quantity. A quantity of zero or less also shows nothing.
    val quantityString =
        if (price != 0f || !isVirtual) {
            if (checkoutProduct.qty <= 0.0f) {
                ""
            } else {
                // The quantity is truncated, not rounded: 2.7 shows as 2.
                sp.getString(R.string.product_quantity, checkoutProduct.qty.toInt()).uppercase(
                    Locale.getDefault()
                )
            }
        } else {
            ""
        }

    return ProductSummaryItem.Loaded(
        id,
        title,
        ProductUtils.assembleProductOptionsSpannable(
            options,
            customOptions,
            checkoutProduct.configurableOptions,
            checkoutProduct.customOptions
        ),
        quantityString,
        formattedPrice,
        null,
        emptyList()
    )
}

private fun OrderProduct.productSummaryItem(
    sp: StringProvider,
    ch: CurrencyHelper,
    status: OrderStatus,
    merchantId: String
): ProductSummaryItem {

    val formattedPrice = if (price == 0f) "" else ch.getPrice(price, merchantId)

    val quantityString =
        if (price != 0f || !isVirtual) {
            if (quantity <= 0) {
                ""
            } else {
                sp.getString(R.string.product_quantity, quantity).uppercase(Locale.getDefault())
            }
        } else {
            ""
        }

    // The asset link needs three things: the remote flag on, at least one asset, and a COMPLETED
    // or SUBMITTED order.
    val assetsLink: String? = if (RemoteConfigHelper.`is`("replace_order_summary_link_with_button")
        && !assets.isNullOrEmpty()
    ) {
        when (status) {
            OrderStatus.COMPLETED, OrderStatus.SUBMITTED -> {
                sp.getString(FlavorHelper.getInstance().orderSummaryAssetString)
            }

            else -> null
        }
    } else null

    return ProductSummaryItem.Loaded(
        id,
        title,
        ProductUtils.assembleProductOptionsSpannable(this),
        quantityString,
        formattedPrice,
        assetsLink,
        assets ?: emptyList()
    )
}
