/*
 * Pairs a category with the id of the merchant that owns it.
 */
package com.calretra.demo.content.category

import com.calretra.sdk.model.shop.Category

data class CategoryWrapper(
        val category: Category,
        val merchantId: String
)
