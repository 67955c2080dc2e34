/*
 * Whether a product shows its price alone or alongside its original price.
 */
package com.calretra.demo.content.mall

enum class ProductItemPriceType {
    PRICE_WITH_ORIGINAL_PRICE,
    PRICE
}
