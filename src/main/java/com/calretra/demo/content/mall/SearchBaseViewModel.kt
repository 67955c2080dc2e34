/*
 * Base view model for mall search. It folds the search text, sort order, price direction and
 * filter flag into one string key, and builds a new paged Listing through the subclass's
 * toSearchResult whenever that key changes. The Listing's items, load state and refresh state are
 * exposed through switchMap chains. Its load states are merged with the state of single-product
 * and add-to-cart requests, so the screen shows one combined progress and error state. Subclasses
 * must call onInit before any getter, because the derived LiveData fields are only assigned there.
 * Navigation, toasts and errors leave as one-shot SingleLiveEvents.
 */
package com.calretra.demo.content.mall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.calretra.arch.lifecycle.SingleLiveEvent
import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.common.datasource.Listing
import com.calretra.common.datasource.NetworkState
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.helper.CheckoutManagerHelper
import com.calretra.demo.content.helper.ProductManagerHelper
import com.calretra.demo.utilities.ProductUtils
import com.calretra.sdk.model.cart.CartDetails
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.model.shop.ProductSearchOrderBy
import com.calretra.sdk.model.shop.SearchDirection

abstract class SearchBaseViewModel(
    protected val productManagerHelper: ProductManagerHelper,
    protected val checkoutManagerHelper: CheckoutManagerHelper,
    protected val stringProvider: StringProvider,
    val navigationEvent: CheckoutNavigationEvent,
) : ViewModel() {

    /**
     * Assigned only in initState; reading any of these lateinit fields before onInit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchResult: LiveData<Listing<MallItem>?>
    private lateinit var mallItems: LiveData<PagingData<MallItem>>

    /**
     * Merged view of the search and product request states, following the rule in
     * combineNetworkState.
     */
    private lateinit var networkState: MediatorLiveData<NetworkState>
    private lateinit var refreshState: MediatorLiveData<NetworkState>

    private lateinit var searchNetworkState: LiveData<NetworkState>
    private lateinit var searchRefreshState: LiveData<NetworkState>

    protected val searchText = MutableLiveData<String>()
    protected val productFilterEnabled = MutableLiveData(false)

    /**
     * Holds the last search key; all the derived LiveData hang off it, so a new value here means a
     * fresh Listing from toSearchResult.
     */
    private val updateRequest = MediatorLiveData<String>()

    /**
     * Starts at SCORE; changed by onSegmentOptionSelected and read by sortDirection and getKey.
     */
    protected var productSearchOrderBy = ProductSearchOrderBy.SCORE

    var priceSortDirection = SearchDirection.ASC
        set(value) {
            field = value
            // A direction change re-runs the search only while the search text is non-empty;
            // otherwise the new direction is just stored and goes into the next key.
            if (isProductSearchActive()) {
                triggerSearch()
            }
        }

    protected val onGoToCategoryScreenEvent: SingleLiveEvent<GoToCategoryScreen> = SingleLiveEvent()
    protected val onGoToProductScreenEvent: SingleLiveEvent<GoToProductScreen> = SingleLiveEvent()
    protected val onErrorEvent: SingleLiveEvent<CalretraError> = SingleLiveEvent()
    protected val onShowCustomToastEvent: SingleLiveEvent<String> = SingleLiveEvent()
    private val hideKeyboard = SingleLiveEvent<Boolean>()

    /**
     * Shared by onProductClick and onAddToCartClick, so a later request overwrites the state
     * posted by an earlier one.
     */
    private val productNetworkState = MutableLiveData<NetworkState>()

    init {
        // These callbacks run only while updateRequest has an active observer; the observeForever
        // chain set up in onInit supplies one through networkState, searchNetworkState and
        // searchResult.
        updateRequest.addSource(searchText) { triggerSearch() }
        updateRequest.addSource(productFilterEnabled) { triggerSearch() }
    }

    /**
     * Order matters: initState assigns networkState, which observeNetworkState then reads.
     */
    protected fun onInit() {
        initState()
        observeNetworkState()
    }

    private fun observeNetworkState() {
        // Only search errors are forwarded here; product request errors are posted by their callbacks.
        networkState.observeForever {
            val error = it?.msg
            // Comparing against productNetworkState's current error stops an error that a product
            // callback already posted from being posted a second time when the merged state
            // repeats it.
            if (error != null && error != productNetworkState.value?.msg) {
                onErrorEvent.postValue(error)
            }
        }
    }

    private fun initState() {
        // Each distinct key yields a new Listing; a null result makes the switchMaps below drop
        // the previous Listing's sources without emitting anything.
        searchResult = updateRequest.map { requestValue ->
            toSearchResult(requestValue)
        }

        searchNetworkState =
            searchResult.switchMap { it?.networkState }
        searchRefreshState = searchResult.switchMap { it?.refreshState }

        // Each source passes the value that just arrived plus the other source's current value,
        // and the flag tells the combiner which one is newer.
        networkState = MediatorLiveData<NetworkState>().apply {
            addSource(searchNetworkState) {
                combineNetworkState(it, productNetworkState.value, false)
            }
            addSource(productNetworkState) {
                combineNetworkState(searchNetworkState.value, it, true)
            }
        }

        refreshState = MediatorLiveData<NetworkState>().apply {
            addSource(searchRefreshState) {
                combineRefreshNetworkState(it, productNetworkState.value, false)
            }
            addSource(productNetworkState) {
                combineRefreshNetworkState(searchRefreshState.value, it, true)
            }
        }

        // Switching to a new Listing drops the previous page stream, so pages for an old key stop
        // being delivered.
        mallItems = searchResult.switchMap {
            // Pages are cached in the view model scope, so loaded pages survive
            // re-collection after a configuration change.
            it?.pagedList?.cachedIn(viewModelScope)
        }
    }

    /**
     * LOADING from either side wins; otherwise the side that just emitted is shown. Example:
     * search is LOADED, then a product request posts error(e) with isProductLast true, so the
     * merged state becomes error(e) even though the search succeeded.
     */
    private fun combineNetworkState(
        searchNetworkState: NetworkState?,
        productNetworkState: NetworkState?,
        isProductLast: Boolean,
    ) {
        if (searchNetworkState == NetworkState.LOADING || productNetworkState == NetworkState.LOADING) {
            networkState.value = NetworkState.LOADING
        } else {
            networkState.value = if (isProductLast) productNetworkState else searchNetworkState
        }
    }

    /**
     * Same rule as combineNetworkState, applied to refresh states and written to refreshState.
     */
    private fun combineRefreshNetworkState(
        searchNetworkState: NetworkState?,
        productNetworkState: NetworkState?,
        isProductLast: Boolean,
    ) {
        if (searchNetworkState == NetworkState.LOADING || productNetworkState == NetworkState.LOADING) {
            refreshState.value = NetworkState.LOADING
        } else {
            refreshState.value = if (isProductLast) productNetworkState else searchNetworkState
        }
    }

    /**
     * Receives each new key built by getKey; returning null gives no items and no search state for
     * that key.
     */
    abstract fun toSearchResult(trigger: String?): Listing<MallItem>?

    fun sortDirection() = when (productSearchOrderBy) {
        // Relevance ordering is always descending; only price ordering uses priceSortDirection.
        ProductSearchOrderBy.SCORE -> SearchDirection.DESC
        ProductSearchOrderBy.PRICE -> priceSortDirection
    }

    fun setSearchText(text: String) {
        searchText.value = text
    }

    fun onShowFilter(isVisible: Boolean) {
        // Setting the flag already triggers a search through the updateRequest source while it is
        // active. The explicit call covers the inactive case, and the key comparison keeps the two
        // from starting duplicate searches.
        productFilterEnabled.value = isVisible
        triggerSearch()
    }

    fun onSegmentOptionSelected(option: ProductFilterOptions) {
        when (option) {
            ProductFilterOptions.RELEVANCE -> {
                productSearchOrderBy = ProductSearchOrderBy.SCORE
            }
            ProductFilterOptions.PRICE -> {
                productSearchOrderBy = ProductSearchOrderBy.PRICE
            }
        }
        // Same rule as the priceSortDirection setter: no new search while the text is empty.
        if (isProductSearchActive()) {
            triggerSearch()
        }
    }

    fun onProductClick(productItem: MallItem.ProductItem) {
        // Posting LOADING makes the merged networkState and refreshState report LOADING until a
        // callback posts LOADED or an error.
        productNetworkState.postValue(NetworkState.LOADING)
        productManagerHelper.getProduct(
            productItem.merchantId, productItem.categoryId, productItem.id,
            object : ProductManagerHelper.GetProductCallback {
                override fun onError(error: CalretraError) {
                    productNetworkState.postValue(NetworkState.error(error))
                    // Posted directly here; observeNetworkState skips the same error because it
                    // matches productNetworkState.
                    onErrorEvent.postValue(error)
                }

                override fun onGetProductSuccess(product: Product) {
                    productNetworkState.postValue(NetworkState.LOADED)
                    onGoToProductScreenEvent.value = GoToProductScreen(
                        product = product,
                        navigationEvent = navigationEvent
                    )
                }
            })
    }

    fun onAddToCartClick(productItem: MallItem.ProductItem, numberOfItems: Int) {
        // Builds a cart line with no product options and a quantity of numberOfItems.
        val checkoutProduct = ProductUtils.makeCheckoutProductWithoutOptions(
            productItem.id,
            numberOfItems
        )

        productNetworkState.postValue(NetworkState.LOADING)
        checkoutManagerHelper.addProductToCart(checkoutProduct, productItem.merchantId,
            object : CheckoutManagerHelper.AddProductToCartCallback {
                override fun onAddProductsToCartSuccess(cartDetails: CartDetails) {
                    productNetworkState.postValue(NetworkState.LOADED)

                    onShowCustomToastEvent.postValue(
                        stringProvider.getString(
                            R.string.product_added_to_cart
                        )
                    )
                    // The returned cart is stored against the item's merchantId.
                    checkoutManagerHelper.setCartDetailsForMerchant(
                        productItem.merchantId,
                        cartDetails
                    )
                }

                override fun onError(error: CalretraError) {
                    productNetworkState.postValue(NetworkState.error(error))
                    onErrorEvent.postValue(error)
                }
            })
    }

    fun fetchMallItems(): LiveData<PagingData<MallItem>> {
        return mallItems
    }

    fun networkState(): LiveData<NetworkState> = networkState

    fun refreshState(): LiveData<NetworkState> = refreshState

    open fun onRefreshPulled() {
        // Refreshes only the current Listing; does nothing if there is no Listing or it has no
        // refresh action.
        searchResult.value?.refresh?.invoke()
    }

    fun onCancelClicked() {
        // Only clears the flag; the search re-runs through the updateRequest source because the
        // key changes.
        productFilterEnabled.value = false
    }

    // A new search is requested only when the combined search key has changed.
    fun triggerSearch() {
        // Example: after onShowFilter(true) has already stored the key through the source
        // callback, its explicit call builds the same string and leaves updateRequest alone, so no
        // second Listing is built.
        val key = getKey()
        if (key != updateRequest.value) {
            updateRequest.value = key
        }
    }

    fun hideKeyboardEvent(): LiveData<Boolean> = hideKeyboard

    fun onErrorEvent(): LiveData<CalretraError> = onErrorEvent

    fun onCustomToastEvent(): LiveData<String> = onShowCustomToastEvent

    fun onGoToProductScreenEvent(): LiveData<GoToProductScreen> = onGoToProductScreenEvent

    fun onGoToCategoryScreenEvent(): LiveData<GoToCategoryScreen> = onGoToCategoryScreenEvent

    /**
     * Text made only of spaces is non-empty and still counts as active.
     */
    private fun isProductSearchActive() = !searchText.value.isNullOrEmpty()

    private fun getKey(): String {
        return StringBuilder().apply {
            // Example: text shoes, PRICE order, a direction that prints as ASC and the filter on
            // give shoes|PRICE|ASC|true. With no text and the filter unset, the key starts with |
            // and ends with null. The direction is part of the key even under SCORE order, so
            // changing it then still yields a new key.
            append(searchText.value ?: "")
                .append("|")
                .append(productSearchOrderBy.name)
                .append("|")
                .append(priceSortDirection)
                .append("|")
                .append(productFilterEnabled.value ?: "null")
        }.toString()
    }

    /**
     * Payload for onGoToCategoryScreenEvent: the merchant, a nullable chosen category and the
     * category hierarchy.
     */
    data class GoToCategoryScreen(
        val merchantId: String,
        val category: Category?,
        val categoriesHierarchy: List<Category>,
        val navigationEvent: CheckoutNavigationEvent
    )

    /**
     * Built in onProductClick from the fetched Product and this view model's navigationEvent.
     */
    data class GoToProductScreen(
        val product: Product,
        val navigationEvent: CheckoutNavigationEvent
    )
}
