/*
 * Extension functions on Product and DisplayProduct that decide how a price is shown and format it
 * with CurrencyHelper. Both receiver types pass through the same private helpers. The Product
 * versions accept an optional changingPrice that replaces the stored price. When rich pricing is
 * off, the raw price is formatted and the type is always PRICE. When it is on, getRichDisplayPrice
 * clamps the amount that is shown, and getRichDisplayPriceType decides whether the original price
 * appears beside it.
 */
package com.calretra.demo.content.mall

import com.calretra.demo.utilities.CurrencyHelper
import com.calretra.sdk.model.shop.DisplayProduct
import com.calretra.sdk.model.shop.Product

fun Product.getPriceType(isRichPricingSupported: Boolean, changingPrice: Float? = null)
        : ProductItemPriceType =
    productItemPriceType(
        isRichPricingSupported,
        changingPrice ?: price,
        originalPrice,
    )

fun DisplayProduct.getPriceType(isRichPricingSupported: Boolean): ProductItemPriceType =
    productItemPriceType(isRichPricingSupported, price, originalPrice)

/**
 * The merchantId comes from the Product itself, while the DisplayProduct version below needs it
 * passed in.
 */
fun Product.getDisplayPrice(
    isRichPricingSupported: Boolean,
    currencyHelper: CurrencyHelper,
    changingPrice: Float? = null,
): String =
    productItemDisplayPrice(
        isRichPricingSupported,
        currencyHelper,
        merchantId,
        changingPrice ?: price,
        originalPrice
    )

fun DisplayProduct.getDisplayPrice(
    isRichPricingSupported: Boolean,
    currencyHelper: CurrencyHelper,
    merchantId: String,
): String = productItemDisplayPrice(
    isRichPricingSupported,
    currencyHelper,
    merchantId,
    price,
    originalPrice
)

private fun productItemDisplayPrice(
    isRichPricingSupported: Boolean,
    currencyHelper: CurrencyHelper,
    productMerchantId: String,
    price: Float,
    originalPrice: Float
): String {
    return if (isRichPricingSupported) {
        getCurrencyPrice(
            currencyHelper,
            getRichDisplayPrice(price, originalPrice),
            productMerchantId
        )
    } else {
        getCurrencyPrice(currencyHelper, price, productMerchantId)
    }
}

private fun getCurrencyPrice(
    currencyHelper: CurrencyHelper,
    price: Float,
    productMerchantId: String,
): String = currencyHelper.getPrice(price, productMerchantId)

private fun productItemPriceType(
    isRichPricingSupported: Boolean,
    price: Float,
    originalPrice: Float,
): ProductItemPriceType =
    when {
        isRichPricingSupported -> {
            getRichDisplayPriceType(price, originalPrice)
        }
        else -> ProductItemPriceType.PRICE
    }

private fun getRichDisplayPriceType(price: Float, originalPrice: Float): ProductItemPriceType {
    return when {
        // With price 8 and original 10, the result is PRICE_WITH_ORIGINAL_PRICE. With price 12 and
        // original 10, a higher price falls through to PRICE.
        price < 0 || originalPrice == 0f || price == originalPrice -> ProductItemPriceType.PRICE
        price < originalPrice -> ProductItemPriceType.PRICE_WITH_ORIGINAL_PRICE
        else -> ProductItemPriceType.PRICE
    }
}

/**
 * The branch order matters. Price 12 with original 10 shows 10, and price -1 with original 10
 * shows 10. Price -1 with original 0 stays -1, because the first branch matches first.
 */
fun getRichDisplayPrice(price: Float, originalPrice: Float): Float {
    return when {
        originalPrice == 0f || price == originalPrice -> price
        price < 0 || price > originalPrice -> originalPrice
        else -> price
    }
}
