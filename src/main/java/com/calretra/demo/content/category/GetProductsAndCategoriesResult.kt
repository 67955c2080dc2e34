/*
 * Holds a parent category together with its merchant's id.
 */
package com.calretra.demo.content.category

import com.calretra.sdk.model.shop.Category

data class GetProductsAndCategoriesResult(
    val parentCategory: Category,
    val merchantId: String
)
