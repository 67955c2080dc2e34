/*
 * Takes each imageThumbs entry's second element, or else its first, and skips empty entries. Falls
 * back to full images when none are found.
 */
@file:JvmName("ProductExtKt")

package com.calretra.demo.content.product

import com.calretra.sdk.model.shop.Product

fun Product.getProductThumbnails(): List<String> {
    return mutableListOf<String>().apply {
        addAll(imageThumbs.fold(mutableListOf<String>()) { acc, imageThumb ->
            imageThumb
                .let { if (it.size > 1) it[1] else it.firstOrNull() }
                ?.let { acc.add(it) }
            acc
        })
        if (isEmpty()) {
            addAll(images)
        }
    }
}
