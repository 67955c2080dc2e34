/*
 * Builds a CategoryViewModel from app-wide dependencies. The caller sets merchantId and
 * navigationEvent, and optionally category and categoriesHierarchy, before create runs. Each
 * create call makes new product and category repositories that share one cached thread pool and
 * the cache maps from CacheProvider. The merchant's name and banner are looked up by id. The file
 * also defines the bannerUrl extension used for that lookup.
 */
package com.calretra.demo.content.category

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.common.extensions.emptyStringIfNull
import com.calretra.demo.CacheProvider
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.mall.ProductsRepository
import com.calretra.demo.content.mall.ProductsRepositoryImpl
import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.Merchant
import timber.log.Timber
import java.util.concurrent.Executors

class CategoryViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    /**
     * Must be assigned before create; reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var merchantId: String
    var category: Category? = null
    var categoriesHierarchy: List<Category>? = null
    lateinit var navigationEvent: CheckoutNavigationEvent

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val appDataProvider = DependencyProvider.getInstance().appDataProvider()
        val stringProvider = appDataProvider.stringProvider
        val locationHelper = appDataProvider.locationHelper
        val currencyHelper = appDataProvider.currencyHelper
        val productManagerHelper = appDataProvider.productManagerHelper
        val checkoutManagerHelper = appDataProvider.checkoutManagerHelper
        val notificationCenterHelper = appDataProvider.notificationCenterHelper

        val cacheProductsMap = CacheProvider.productsCacheMap
        val cacheMenuCategoriesMap = CacheProvider.categoriesCacheMap
        // A new pool is created on every create call and shared by both repositories below.
        val ioExecutor = Executors.newCachedThreadPool()
        val productsRepository: ProductsRepository = ProductsRepositoryImpl(
                ioExecutor,
                stringProvider,
                productManagerHelper,
                currencyHelper,
                locationHelper,
                cacheProductsMap
        )
        val categoriesRepository: CategoriesRepository = CategoriesRepositoryImpl(
                ioExecutor,
                productManagerHelper,
                stringProvider,
                currencyHelper,
                cacheMenuCategoriesMap
        )
        val merchantsHelper = appDataProvider.merchantsHelper
        val merchant = merchantsHelper.getMerchantById(merchantId)
        if (merchant == null) {
            // A missing merchant is only logged; the view model still gets built, with an empty
            // name and banner.
            Timber.e("Merchant not found for merchantId=$merchantId")
        }
        return CategoryViewModel(
                merchantId,
                merchant?.name.emptyStringIfNull(),
                merchant?.bannerUrl().emptyStringIfNull(),
                category,
                categoriesHierarchy ?: listOf(),
                productsRepository,
                categoriesRepository,
                productManagerHelper,
                checkoutManagerHelper,
                notificationCenterHelper,
                stringProvider,
                navigationEvent
        ) as T
    }
}

/**
 * Returns the first banner thumbnail when there is one, otherwise the full banner, otherwise "".
 * For example, thumbs ["t1", "t2"] give "t1".
 */
fun Merchant.bannerUrl() : String {
    return if (bannerThumbs.isNullOrEmpty()) {
        banner.emptyStringIfNull()
    } else {
        bannerThumbs.firstOrNull().emptyStringIfNull()
    }
}
