/*
 * Holds a display price, an optional original price that defaults to empty, and a price type.
 */
package com.calretra.demo.content.product

import com.calretra.demo.content.mall.ProductItemPriceType

data class ProductViewPrice(
    val price: String,
    val originalPrice: String = "",
    val priceType: ProductItemPriceType
)
