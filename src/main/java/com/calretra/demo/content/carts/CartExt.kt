/*
 * Turns any cart item state into a Loaded or Error state by copying its five shared cart and
 * merchant fields and adding only the price or the error message.
 */
package com.calretra.demo.content.carts

/**
 * Transforms whatever [CartItem] into a [CartItem.Loaded] item with the given price.
 */
fun CartItem.loaded(price: String): CartItem.Loaded =
    CartItem.Loaded(
        cartId = cartId,
        merchantId = merchantId,
        merchantName = merchantName,
        merchantLogoUrl = merchantLogoUrl,
        numberOfProducts = numberOfProducts,
        cartPrice = price,
    )

/**
 * A null message still produces an Error state, and the message is stored as given.
 */
fun CartItem.error(message: String?): CartItem.Error =
    CartItem.Error(
        cartId = cartId,
        merchantId = merchantId,
        merchantName = merchantName,
        merchantLogoUrl = merchantLogoUrl,
        numberOfProducts = numberOfProducts,
        error = message,
    )
