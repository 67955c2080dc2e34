/*
 * Holds three process-wide maps that cache merchant reloads by coordinates, product searches by
 * search data, and product and category results by their parameters. Each is a LinkedHashMap, so
 * iteration follows insertion order, and nothing here evicts entries or checks their age.
 */
package com.calretra.demo

import com.calretra.demo.content.category.GetProductsAndCategoriesResult
import com.calretra.demo.content.category.ProductsAndCategoriesParams
import com.calretra.demo.content.mall.CacheItem
import com.calretra.demo.content.mall.Coords
import com.calretra.demo.content.mall.ReloadMerchantsResult
import com.calretra.sdk.model.shop.ProductSearchData
import com.calretra.sdk.model.shop.ProductSearchResult
import java.util.LinkedHashMap

object CacheProvider {

    internal val merchantCacheMap: MutableMap<Coords, CacheItem<ReloadMerchantsResult>> =
        LinkedHashMap()

    val productsCacheMap: MutableMap<ProductSearchData, CacheItem<ProductSearchResult>> =
        LinkedHashMap()

    val categoriesCacheMap: MutableMap<ProductsAndCategoriesParams, CacheItem<GetProductsAndCategoriesResult>> =
        LinkedHashMap()
}
