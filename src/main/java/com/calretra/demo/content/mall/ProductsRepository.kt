/*
 * Declares the contract for searching products as a paged listing, where each call fixes query,
 * merchant filter, ordering, direction, type and page size.
 */
package com.calretra.demo.content.mall

import com.calretra.common.datasource.Listing
import com.calretra.sdk.model.shop.ProductSearchOrderBy
import com.calretra.sdk.model.shop.ProductType
import com.calretra.sdk.model.shop.SearchDirection

interface ProductsRepository {
    fun searchProducts(
        query: String,
        merchantId: String?,
        searchOrderBy: ProductSearchOrderBy,
        searchDirection: SearchDirection,
        productType: ProductType,
        pageSize: Int
    ): Listing<MallItem>
}
