package com.calretra.demo.content.category

import com.calretra.sdk.model.shop.Link

/**
 * LinkPair class representing links related to Category and Product.
 *
 * @param categoryLink The link associated with the category.
 * @param productLink The link associated with the product.
 */
data class LinkPair(
    val categoryLink: Link?,
    val productLink: Link?
)
