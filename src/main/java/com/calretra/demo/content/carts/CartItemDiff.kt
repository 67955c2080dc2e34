/*
 * Tells the list diff which rows are the same cart by comparing their ids, and whether a row needs
 * rebinding by using the item's own content check.
 */
package com.calretra.demo.content.carts

import androidx.recyclerview.widget.DiffUtil

object CartItemDiff : DiffUtil.ItemCallback<CartItem>() {

    override fun areItemsTheSame(oldItem: CartItem, newItem: CartItem): Boolean =
        oldItem.cartId == newItem.cartId

    override fun areContentsTheSame(oldItem: CartItem, newItem: CartItem): Boolean =
        oldItem.areContentsTheSame(newItem)
}
