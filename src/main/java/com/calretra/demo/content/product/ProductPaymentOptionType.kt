/*
 * The two kinds of ProductPaymentOption entry.
 */
package com.calretra.demo.content.product

enum class ProductPaymentOptionType {

    STANDARD,
    ADD_ITEM,

}
