/*
 * Builds a MallViewModel from helpers taken from the app-wide DependencyProvider and cache maps
 * from CacheProvider, wrapping them in a products repository and a merchants repository. The
 * merchants repository also receives the factory's headers provider and a one-item placeholder
 * list built from string resources. The requested class is never checked: create always returns a
 * MallViewModel cast unchecked to T, so asking this factory for any other type fails only where
 * the result is used.
 */
package com.calretra.demo.content.mall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.base.R
import com.calretra.demo.CacheProvider
import com.calretra.demo.DependencyProvider
import com.calretra.demo.utilities.DistanceHelperImpl
import com.calretra.sdk.location.LocationDependencyProvider
import java.util.concurrent.Executors

class MallViewModelFactory(private val merchantsHeadersProvider: MerchantsHeadersProvider) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val appDataProvider = DependencyProvider.getInstance().appDataProvider()
        val stringProvider = appDataProvider.stringProvider
        val locationHelper = appDataProvider.locationHelper
        @Suppress("DEPRECATION")
        val locationProvider = LocationDependencyProvider.locationProvider()
        val currencyHelper = appDataProvider.currencyHelper
        val productManagerHelper = appDataProvider.productManagerHelper
        val merchantsHelper = appDataProvider.merchantsHelper
        val checkoutManagerHelper = appDataProvider.checkoutManagerHelper
        val msgMap = CacheProvider.merchantCacheMap
        val productsCacheMap = CacheProvider.productsCacheMap
        // Each repository gets its own new cached thread pool, so every call to create makes two
        // pools.
        val productRepository: ProductsRepository = ProductsRepositoryImpl(
            Executors.newCachedThreadPool(),
            stringProvider,
            productManagerHelper,
            currencyHelper,
            locationHelper,
            productsCacheMap
        )

        val distanceHelper = DistanceHelperImpl(stringProvider)
        // The three placeholder strings are read once here, when the view model is built, and stay
        // fixed for its lifetime.
        val emptyMessageTitle = stringProvider.getString(R.string.empty_stores_msg_title)
        val emptyMessageText1 = stringProvider.getString(R.string.empty_stores_msg_text1)
        val emptyMessageText2 = stringProvider.getString(R.string.empty_stores_msg_text2)
        // A single EmptyItem with the fixed id "empty" goes to the merchants repository; because
        // the id never changes, MallItemDiff treats it as the same row across updates.
        val emptyItems = listOf(
            MallItem.EmptyItem(
            "empty",
                emptyMessageTitle,
                emptyMessageText1,
                emptyMessageText2
            )
        )

        @Suppress("UNCHECKED_CAST")
        return MallViewModel(
            appDataProvider.productManagerHelper,
            MerchantsRepositoryImpl(Executors.newCachedThreadPool(),
                merchantsHelper,
                distanceHelper,
                locationHelper,
                msgMap,
                emptyItems,
                merchantsHeadersProvider
            ),
            productRepository,
            locationProvider,
            checkoutManagerHelper = checkoutManagerHelper,
            stringProvider = stringProvider
        ) as T
    }

}
