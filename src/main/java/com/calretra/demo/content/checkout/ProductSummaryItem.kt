/*
 * Models each row of a product summary list as one of three states that share a productId:
 * loading, loaded with display fields and order assets, or error with a message. Each state
 * compares contents using data-class equality over all of its fields.
 */
package com.calretra.demo.content.checkout

import android.text.Spannable
import com.calretra.sdk.model.history.OrderAsset

sealed class ProductSummaryItem {
    abstract val productId: String
    /**
     * This check runs only after the productIds match. Because data-class equals also checks the
     * type, a loading row that turns into a loaded or error row counts as changed content.
     */
    abstract fun areContentsTheSame(productSummaryItem: ProductSummaryItem): Boolean

    data class Loading(override val productId: String) : ProductSummaryItem() {
        override fun areContentsTheSame(productSummaryItem: ProductSummaryItem) =
            this == productSummaryItem
    }

    data class Loaded(
        override val productId: String,
        val title: String,
        val customOptions: Spannable,
        val quantity: String,
        val price: String,
        val assetButtonText: String?,
        val orderAssets: List<OrderAsset>
    ) : ProductSummaryItem() {
        override fun areContentsTheSame(productSummaryItem: ProductSummaryItem) =
            this == productSummaryItem
    }

    data class Error(override val productId: String, val error: String) : ProductSummaryItem() {
        override fun areContentsTheSame(productSummaryItem: ProductSummaryItem) =
            this == productSummaryItem
    }
}
