/*
 * Models one cart row in three states, Loading, Loaded and Error, that share the same five cart
 * and merchant fields. Only Loaded carries a price and only Error carries a message. Each state
 * compares contents by data class equality, so a change of state or of any field counts as a
 * content change.
 */
package com.calretra.demo.content.carts

import android.net.Uri

/**
 * Current state of a cart list item - it indicates what's the status of a given cart.
 */
sealed class CartItem {
    /**
     * The list diff matches rows by this id alone.
     */
    abstract val cartId: String
    abstract val merchantId: String
    abstract val merchantName: String
    abstract val merchantLogoUrl: Uri
    abstract val numberOfProducts: Int

    /**
     * Returns false when the other item is in a different state, because data class equality also
     * compares the class.
     */
    abstract fun areContentsTheSame(cartItem: CartItem): Boolean

    data class Loading(
        override val cartId: String,
        override val merchantId: String,
        override val merchantName: String,
        override val merchantLogoUrl: Uri,
        override val numberOfProducts: Int
    ) : CartItem() {
        override fun areContentsTheSame(cartItem: CartItem): Boolean = this == cartItem
    }

    data class Loaded(
        override val cartId: String,
        override val merchantId: String,
        override val merchantName: String,
        override val merchantLogoUrl: Uri,
        override val numberOfProducts: Int,
        val cartPrice: String
    ) : CartItem() {
        override fun areContentsTheSame(cartItem: CartItem): Boolean = this == cartItem
    }

    data class Error(
        override val cartId: String,
        override val merchantId: String,
        override val merchantName: String,
        override val merchantLogoUrl: Uri,
        override val numberOfProducts: Int,
        val error: String?
    ) : CartItem() {
        override fun areContentsTheSame(cartItem: CartItem): Boolean = this == cartItem
    }
}
