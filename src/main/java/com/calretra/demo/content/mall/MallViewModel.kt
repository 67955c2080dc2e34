/*
 * Drives the mall screen's search: the base view model calls toSearchResult to pick a paged
 * listing. It returns products when the product filter is on, and merchants when the filter is off
 * and the search text is empty. It also tracks whether the screen is in product-search mode and
 * holds a location-service flag that is set from outside. Tapping a store emits a category-screen
 * navigation event. The init block sits after both state holders are declared, so they already
 * exist when onInit runs.
 */
package com.calretra.demo.content.mall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calretra.common.StringProvider
import com.calretra.common.datasource.Listing
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.common.CheckoutSource
import com.calretra.demo.content.helper.CheckoutManagerHelper
import com.calretra.demo.content.helper.ProductManagerHelper
import com.calretra.sdk.location.LocationProvider
import com.calretra.sdk.model.shop.ProductType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class MallViewModel(
    productManagerHelper: ProductManagerHelper,
    private val merchantsRepository: MerchantsRepository,
    private val productsRepository: ProductsRepository,
    val locationProvider: LocationProvider,
    checkoutManagerHelper: CheckoutManagerHelper,
    stringProvider: StringProvider
) :
    SearchBaseViewModel(
        productManagerHelper, checkoutManagerHelper,
        stringProvider,
        navigationEvent = CheckoutNavigationEvent(CheckoutSource.MALL)
    ) {

    /**
     * True only while the last chosen listing was a product search; the merchant branch resets it,
     * and the null branch leaves it unchanged.
     */
    private val _isInSearchMode = MutableStateFlow(false)
    val isInSearchMode: Flow<Boolean> = _isInSearchMode

    private val _isLocationServiceEnabled = MutableLiveData(false)
    val isLocationServiceEnabled: LiveData<Boolean> = _isLocationServiceEnabled

    init {
        onInit()
    }

    /**
     * Yields null when the filter is off but text was typed, or when the filter value itself is
     * null; trigger is not read here.
     */
    override fun toSearchResult(trigger: String?): Listing<MallItem>? {
        val debouncedSearchText = searchText.value
        return if (productFilterEnabled.value == true) {
            _isInSearchMode.value = true
            // A null search text is sent as an empty query, so an active filter with no text still
            // returns a product page of PRODUCTS_PAGE_SIZE.
            productsRepository.searchProducts(
                query = debouncedSearchText ?: "",
                merchantId = null,
                searchOrderBy = productSearchOrderBy,
                searchDirection = sortDirection(),
                productType = ProductType.PRODUCTS,
                pageSize = PRODUCTS_PAGE_SIZE
            )
        } else if (productFilterEnabled.value == false && debouncedSearchText.isNullOrEmpty()) {
            _isInSearchMode.value = false
            merchantsRepository.searchMerchants(MERCHANTS_PAGE_SIZE)
        } else {
            null
        }
    }

    fun onStart() {
    }

    fun onStop() {
    }

    fun onStoreClick(storeItem: MallItem.StoreItem) {
        // The store's id serves both as the merchant to open and as the context of the checkout
        // navigation event.
        onGoToCategoryScreenEvent.value = GoToCategoryScreen(
            merchantId = storeItem.id,
            category = null,
            categoriesHierarchy = listOf(),
            navigationEvent = CheckoutNavigationEvent(
                CheckoutSource.MALL,
                storeItem.id
            )
        )
    }

    fun setLocationServiceEnabledValue(enabled: Boolean) {
        // postValue lets this be called from any thread; observers get the value later on the main
        // thread, and of several quick posts only the last is delivered.
        _isLocationServiceEnabled.postValue(enabled)
    }
}
