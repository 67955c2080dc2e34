package com.calretra.demo.content.category

import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.PageNavigationFilter

/**
 * This class represents a set of parameters required for fetching products and categories.
 *
 * @property merchantId The unique identifier of the merchant associated with the category and products.
 * @property category The category for which products are to be fetched.
 * @property categoryFilter The page navigation filter to be applied to the categories.
 * @property productFilter The page navigation filter to be applied to the products.
 */
data class ProductsAndCategoriesParams(
    val merchantId: String,
    val category: Category?,
    val categoryFilter: PageNavigationFilter,
    val productFilter: PageNavigationFilter
)
