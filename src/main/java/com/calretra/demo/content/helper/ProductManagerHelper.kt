/*
 * Lets callers request products, cart products, categories, searches and category hierarchies
 * before a ProductManager exists. While the manager is null, each request's arguments are stored
 * in a queue for that kind of request. A later setProductManager call with a non-null manager
 * replays the queued requests. SDK ProductCallback and ProductSearchInterface results are adapted
 * to the nested callback interfaces, which take non-null products and also receive the merchant id
 * with category results. Hierarchy requests climb the parent chain through getCategory, which
 * calls itself once per fetched level.
 */
package com.calretra.demo.content.helper

import android.content.Context

import com.calretra.sdk.core.callbacks.ProductCallback
import com.calretra.sdk.core.interfaces.ProductInterface
import com.calretra.sdk.core.interfaces.ProductSearchInterface
import com.calretra.sdk.core.managers.ProductManager
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.PageNavigationFilter
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.model.shop.ProductSearchData
import com.calretra.sdk.model.shop.ProductSearchResult

import java.util.ArrayDeque

class ProductManagerHelper(private val context: Context) {

	/**
	 * Null until setProductManager supplies one; each public request method checks it through a
	 * safe call and queues the request when it is null.
	 */
	private var productManager: ProductManager? = null

	/**
	 * One FIFO queue per request kind; entries are added by the request methods and removed while
	 * setProductManager replays them.
	 */
	private val getProductParamQueue = ArrayDeque<GetProductParam>()
	private val getCartProductParamQueue = ArrayDeque<GetCartProductParam>()
	private val getProductsAndCategoriesParamQueue = ArrayDeque<GetProductsAndCategoriesParam>()
	private val searchProductsParamQueue = ArrayDeque<SearchProductsParam>()
	private val getCategoriesHierarchyParamQueue = ArrayDeque<GetCategoriesHierarchyParam>()

	/**
	 * Passing null clears the manager but keeps queued requests. With a manager, queues drain in a
	 * fixed order: products, cart products, products and categories, searches, hierarchies. Each
	 * entry is removed through the iterator before its call is reissued; with the manager now set,
	 * the reissued call goes to it instead of back onto the queue being iterated.
	 */
	fun setProductManager(productManager: ProductManager?) {
		this.productManager = productManager
		if (productManager == null) return

		with(getProductParamQueue.iterator()) {
			forEach {
				remove()
				getProduct(it.merchantId, it.categoryId, it.productId, it.getProductCallback)
			}
		}
		with(getCartProductParamQueue.iterator()) {
			forEach {
				remove()
				getCartProduct(it.merchantId, it.productId, it.getCartProductCallback)
			}
		}
		with(getProductsAndCategoriesParamQueue.iterator()) {
			forEach {
				remove()
				getProductsAndCategories(
						it.merchantId,
						it.categoryId,
						it.categoryFilter,
						it.productFilter,
						it.callback
				)
			}
		}
		with(searchProductsParamQueue.iterator()) {
			forEach {
				remove()
				searchProducts(it.productSearchData, it.productSearchInterface)
			}
		}
		with(getCategoriesHierarchyParamQueue.iterator()) {
			forEach {
				remove()
				getCategoriesHierarchy(it.category, it.merchantId, it.getCategoriesHierarchyCallback)
			}
		}
	}

	/**
	 * When productManager is null, the safe call yields null and the elvis branch stores the
	 * arguments for replay.
	 */
	fun getProduct(merchantId: String, categoryId: String, productId: String, getProductCallback: GetProductCallback) {
		productManager?.getProduct(
				merchantId,
				categoryId,
				productId,
				object : ProductCallback() {
					override fun onGetProductSuccess(product: Product?) {
						// The SDK's nullable product is forwarded as non-null.
						getProductCallback.onGetProductSuccess(product!!)
					}

					override fun onError(calretraError: CalretraError) {
						getProductCallback.onError(calretraError)
					}
				}
		) ?: getProductParamQueue.add(GetProductParam(merchantId, categoryId, productId, getProductCallback))
	}

	fun getCartProduct(merchantId: String, productId: String, getCartProductCallback: GetCartProductCallback) {
		productManager?.getCartProduct(
				merchantId,
				productId,
				object : ProductCallback() {
					override fun onGetProductSuccess(product: Product?) {
						getCartProductCallback.onGetProductSuccess(product!!)
					}

					override fun onError(calretraError: CalretraError) {
						getCartProductCallback.onError(calretraError)
					}
				}
		) ?: getCartProductParamQueue.add(GetCartProductParam(merchantId, productId, getCartProductCallback))
	}

	/**
	 * The list starts with the given category, and getCategory appends ancestors starting from its
	 * parentId. The success callback receives this shared list, not the category that ended the
	 * walk. Trace: start C with parent B, whose parent A is named "Default Category"; the list
	 * becomes [C, B], the walk stops at A without adding it, and reversal gives [B, C].
	 */
	fun getCategoriesHierarchy(category: Category, merchantId: String, getCategoriesHierarchyCallback: GetCategoriesHierarchyCallback) {
		val categoriesHierarchy = mutableListOf(category)
		// getCategory returns the manager, or null when none is set, in which case the elvis
		// queues the whole hierarchy request.
		getCategory(
				categoriesHierarchy,
				context,
				merchantId,
				category.parentId,
				object : ProductCallback() {
					override fun onError(calretraError: CalretraError) {
						getCategoriesHierarchyCallback.onError(calretraError)
					}

					override fun onGetProductsAndCategoriesSuccess(category: Category) {
						getCategoriesHierarchyCallback.onGetCategoriesHierarchySuccess(categoriesHierarchy)
					}
				}
		) ?: getCategoriesHierarchyParamQueue.add(GetCategoriesHierarchyParam(category, merchantId, getCategoriesHierarchyCallback))
	}

	// Walks up the parent chain until the root category is reached, collecting each level.
	private fun getCategory(categoriesHierarchy: MutableList<Category>, context: Context, merchantId: String, parentCategoryId: String?, productInterface: ProductInterface): ProductManager? =
			productManager?.also { manager ->
				manager.getProductsAndCategories(
						merchantId,
						parentCategoryId,
						PageNavigationFilter.getDefault(0),
						PageNavigationFilter.getDefault(0),
						object : ProductCallback() {
							override fun onError(calretraError: CalretraError) {
								productInterface.onError(calretraError)
							}

							// Each level fetches one category by id, using default page filters
							// with 0 for both categories and products.
							override fun onGetProductsAndCategoriesSuccess(category: Category?) {
								// A null category ends the walk without calling productInterface.
								category?.let {
									// The walk stops when the fetched category counts as the root
									// by name, or when its id differs from the requested
									// parentCategoryId. In both cases it is not added to the list.
									if (it.isParentCategory() || !it.id.equals(parentCategoryId)) {
										// Reversal puts the highest collected ancestor first and
										// the starting category last.
										categoriesHierarchy.reverse()
										productInterface.onGetProductsAndCategoriesSuccess(it)
									} else {
										categoriesHierarchy.add(it)
										// Recurses with the fetched category's own parentId,
										// adding one network round trip per level.
										getCategory(categoriesHierarchy, context, merchantId, it.parentId, productInterface)
									}
								}
							}
						}
				)
			}

	fun getProductsAndCategories(
			merchantId: String,
			categoryId: String?,
			categoryFilter: PageNavigationFilter,
			productFilter: PageNavigationFilter,
			callback: GetProductsAndCategoriesCallback
	) {
		// merchantId is captured by the adapter, so the callback learns which merchant the
		// category belongs to.
		productManager?.getProductsAndCategories(
				merchantId,
				categoryId,
				categoryFilter,
				productFilter,
				object : ProductCallback() {
					override fun onGetProductsAndCategoriesSuccess(category: Category) {
						callback.onGetProductsAndCategoriesSuccess(category, merchantId)
					}

					override fun onError(calretraError: CalretraError) {
						callback.onError(calretraError)
					}
				}
		) ?: getProductsAndCategoriesParamQueue.add(
				GetProductsAndCategoriesParam(
						merchantId,
						categoryId,
						categoryFilter,
						productFilter,
						callback
				)
		)
	}

	fun searchProducts(productSearchData: ProductSearchData, productSearchInterface: ProductSearchInterface) {
		productManager?.searchProducts(
				context,
				productSearchData,
				object : ProductSearchInterface {
					override fun onSearchProductsSuccess(productSearchResult: ProductSearchResult) {
						productSearchInterface.onSearchProductsSuccess(productSearchResult)
					}

					override fun onError(calretraError: CalretraError) {
						productSearchInterface.onError(calretraError)
					}
				}
		) ?: searchProductsParamQueue.add(SearchProductsParam(productSearchData, productSearchInterface))
	}


	/// Params
	private class GetProductParam(
			val merchantId: String,
			val categoryId: String,
			val productId: String,
			val getProductCallback: GetProductCallback
	)

	/**
	 * Each Param class holds the arguments of one deferred call until setProductManager replays
	 * it.
	 */
	private class GetCartProductParam(
			val merchantId: String,
			val productId: String,
			val getCartProductCallback: GetCartProductCallback
	)

	private class GetProductsAndCategoriesParam(
			val merchantId: String,
			val categoryId: String?,
			val categoryFilter: PageNavigationFilter,
			val productFilter: PageNavigationFilter,
			val callback: GetProductsAndCategoriesCallback
	)

	private class SearchProductsParam(
			val productSearchData: ProductSearchData,
			val productSearchInterface: ProductSearchInterface
	)

	private class GetCategoriesHierarchyParam(
			val category: Category,
			val merchantId: String,
			val getCategoriesHierarchyCallback: GetCategoriesHierarchyCallback
	)


	/**
	 * The onError used by the adapters comes from ErrorCallback.
	 */
	interface GetProductCallback : ErrorCallback {
		fun onGetProductSuccess(product: Product)
	}

	interface GetCartProductCallback : ErrorCallback {
		fun onGetProductSuccess(product: Product)
	}

	interface GetProductsAndCategoriesCallback : ErrorCallback {
		fun onGetProductsAndCategoriesSuccess(category: Category, merchantId: String)
	}

	interface GetCategoriesHierarchyCallback : ErrorCallback {
		fun onGetCategoriesHierarchySuccess(categoriesHierarchy: List<Category>)
	}
}

/**
 * A category counts as the root only when its name equals "Default Category" exactly
 * (case-sensitive). getCategory uses this test to end the walk.
 */
fun Category.isParentCategory() = "Default Category" == name
