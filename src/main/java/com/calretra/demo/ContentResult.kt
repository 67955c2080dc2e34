/*
 * Models each kind of resolved content as one case of a sealed class, so a when over it can be
 * exhaustive. Every case pairs the Payload with its own data, from a URL or tag to SSP objects or
 * a shop item plus its parent id.
 */
package com.calretra.demo

import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.resolver.Payload
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspCategory
import com.calretra.sdk.ssp.model.SspProduct

sealed class ContentResult {
    /**
     * Abstract so callers can read the Payload without first checking which case they hold.
     */
    abstract val payload: Payload
    data class UrlResult(val url: String, override val payload: Payload) : ContentResult()
    data class OnTagResult(val tag: String, override val payload: Payload) : ContentResult()
    data class OnBoardResult(val storeId: String, override val payload: Payload) : ContentResult()
    data class SspActResult(val sspAct: SspAct, override val payload: Payload) : ContentResult()
    data class SspProductResult(val sspProduct: SspProduct, override val payload: Payload) : ContentResult()
    data class SspCategoryResult(val sspCategory: SspCategory, override val payload: Payload) : ContentResult()
    data class ProductResult(val product: Product, val categoryId: String, override val payload: Payload) : ContentResult()
    data class CategoryResult(val category: Category, val merchantId: String, override val payload: Payload) : ContentResult()
}
