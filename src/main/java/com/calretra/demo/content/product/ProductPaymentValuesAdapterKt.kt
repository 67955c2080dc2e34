/*
 * Defines the adapter's view types as layout resource IDs, so each type value can be inflated
 * directly.
 */
@file:JvmName("ProductPaymentValuesAdapterKt")

package com.calretra.demo.content.product

import com.calretra.base.R

internal val VIEW_TYPE_STANDARD = R.layout.item_product_option_value

internal val VIEW_TYPE_ADD_ITEM = R.layout.item_product_option_add_item
