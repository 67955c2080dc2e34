package com.calretra.demo.content.mall

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calretra.base.R
import com.squareup.picasso.Picasso

/**
 * Layout resource IDs double as view types, so each type is unique and names its layout.
 */
val VIEW_TYPE_STORE: Int = R.layout.item_store
val VIEW_TYPE_PRODUCT: Int = R.layout.item_mall_product
val VIEW_TYPE_PRODUCT_WITH_LABEL: Int = R.layout.item_display_product_with_label
val VIEW_TYPE_PRODUCT_WITH_CART_BUTTONS: Int = R.layout.item_display_product_with_cart_buttons
val VIEW_TYPE_LOADING: Int = R.layout.item_mall_loader
val VIEW_TYPE_MESSAGE: Int = R.layout.item_mall_message
val VIEW_TYPE_CATEGORY: Int = R.layout.item_category
val VIEW_TYPE_ACTION_BUTTON: Int = R.layout.item_mall_action_button
val VIEW_TYPE_EMPTY: Int = R.layout.item_mall_empty
val VIEW_TYPE_HEADER: Int = R.layout.item_mall_header
val VIEW_TYPE_NEAR_ME: Int = R.layout.item_mall_near_me
val VIEW_TYPE_RADIO: Int = R.layout.item_mall_radio

fun MallItem.ProductItem.bindProductItem(
    context: Context,
    productName: TextView,
    productPrice: TextView,
    originalProductPrice: TextView,
    productBanner: ImageView,
    itemHeight: Int
) {

    productName.text = name
    // Other price types leave the price views as they were last bound.
    when (priceType) {
        ProductItemPriceType.PRICE -> {
            originalProductPrice.visibility = View.GONE
            productPrice.text = price
        }

        ProductItemPriceType.PRICE_WITH_ORIGINAL_PRICE -> {
            originalProductPrice.visibility = View.VISIBLE
            productPrice.text = context.getString(R.string.club_price, price)
            originalProductPrice.text =
                context.getString(R.string.original_price, originalPrice)
        }

        else -> {
        }
    }

    // An empty URL cannot be loaded, so only the placeholder is shown.
    if (thumbnailUrl.isEmpty()) {
        Picasso.get()
            .load(R.drawable.square_placeholder)
            .into(productBanner)
    } else {
        Picasso.get()
            .load(thumbnailUrl)
            .resize(0, itemHeight)
            .placeholder(R.drawable.square_placeholder)
            .into(productBanner)
    }
}
