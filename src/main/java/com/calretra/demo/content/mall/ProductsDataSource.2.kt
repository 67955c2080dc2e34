package com.calretra.demo.content.mall

import com.calretra.common.extensions.emptyStringIfNull
import com.calretra.demo.FlavorHelper
import com.calretra.demo.utilities.CurrencyHelper
import com.calretra.sdk.model.history.CalretraLocation
import com.calretra.sdk.model.shop.DisplayProduct

import java.util.concurrent.TimeUnit

private const val SIGNIFICANT_LOCATION_CHANGE = 50
/**
 * 5 minutes, which is 300000 ms.
 */
internal val maxCacheTime = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES)

private fun CalretraLocation.toCoords(): Coords {
    return Coords(latitude, longitude)
}

internal fun DisplayProduct.toProductItem(currencyHelper: CurrencyHelper, _merchantId: String? = null, includeCartButtonInListing: Boolean = false): MallItem.ProductItem {
    // Products with required options get a label instead of cart buttons.
    val type = if (includeCartButtonInListing) {
        if (hasRequiredOptions()) ProductItemType.PRODUCT_WITH_LABEL else ProductItemType.PRODUCT_WITH_CART_BUTTONS
    } else {
        ProductItemType.PRODUCT
    }
    val richPricingSupported = FlavorHelper.getInstance().isRichPricingSupported()
    val priceType = getPriceType(richPricingSupported)
    // An explicitly passed merchant id overrides the product's own.
    val merchantId = _merchantId ?: merchantId
    val displayPrice = getDisplayPrice(richPricingSupported, currencyHelper, merchantId)

    return MallItem.ProductItem(
        id = this.id,
        title = this.name,
        price = displayPrice,
        originalPrice = currencyHelper.getPrice(this.originalPrice, merchantId),
        imageUrl = thumbnailUrl(),
        merchantId = merchantId,
        categoryId = categoryId,
        type = type,
        priceType = priceType
    )
}

fun DisplayProduct.thumbnailUrl(): String {
    return when {
        // Falls back to the full image when thumbnails are null or empty. Gives an empty string
        // when neither exists.
        imageThumbs.isNullOrEmpty() -> image.emptyStringIfNull()
        else -> imageThumbs?.firstOrNull().emptyStringIfNull()
    }
}
