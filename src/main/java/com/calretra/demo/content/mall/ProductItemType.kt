/*
 * Product item variants: plain, with a label, or with cart buttons.
 */
package com.calretra.demo.content.mall

enum class ProductItemType {
    PRODUCT,
    PRODUCT_WITH_LABEL,
    PRODUCT_WITH_CART_BUTTONS
}
