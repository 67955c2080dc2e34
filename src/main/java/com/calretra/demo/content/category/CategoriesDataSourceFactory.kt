/*
 * Builds CategoriesDataSource instances for the paging library from one fixed set of request
 * parameters. Each source receives the same cacheMap, so first pages cached by one source are
 * reused by the next. Every created source is posted to sourceLiveData, letting observers reach
 * the newest source's state.
 */
package com.calretra.demo.content.category

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.calretra.common.StringProvider
import com.calretra.demo.content.helper.ProductManagerHelper
import com.calretra.demo.content.mall.CacheItem
import com.calretra.demo.content.mall.MallItem
import com.calretra.demo.utilities.CurrencyHelper
import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.PageNavigationFilter

import java.util.concurrent.Executor

internal class CategoriesDataSourceFactory(
    private val mainThreadExecutor: Executor,
    private val productManagerHelper: ProductManagerHelper,
    private val stringProvider: StringProvider,
    private val currencyHelper: CurrencyHelper,
    private val merchantId: String,
    private val category: Category?,
    private val categoryFilter: PageNavigationFilter,
    private val productFilter: PageNavigationFilter,
    private val cacheMap: MutableMap<ProductsAndCategoriesParams, CacheItem<GetProductsAndCategoriesResult>>
) : DataSource.Factory<LinkPair, MallItem>() {

    val sourceLiveData = MutableLiveData<CategoriesDataSource>()

    /**
     * Paging calls this again after invalidation; the new source starts with empty allProducts and
     * allCategories, while cached first pages still apply.
     */
    override fun create(): DataSource<LinkPair, MallItem> {
        val source = CategoriesDataSource(
            mainThreadExecutor,
            productManagerHelper,
            stringProvider,
            currencyHelper,
            merchantId,
            category,
            categoryFilter,
            productFilter,
            cacheMap
        )
        // postValue delivers asynchronously, so observers may see the source only after create has
        // already returned it.
        sourceLiveData.postValue(source)
        return source
    }
}
