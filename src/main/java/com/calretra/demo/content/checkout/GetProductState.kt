package com.calretra.demo.content.checkout

import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.Product

/**
 * Sealed class representing different states of getting a product
 */
sealed class GetProductState {

    /**
     * Represents a loading state when fetching a product
     *
     * @param checkoutProductId The ID of the product being loaded
     */
    data class Loading(val checkoutProductId: String) : GetProductState()

    /**
     * Represents a successful state of getting a product
     *
     * @param product The successfully retrieved product
     */
    data class Success(val product: Product) : GetProductState()

    /**
     * Represents an error state when getting a product
     *
     * @param checkoutProductId The ID of the product that encountered an error
     * @param calretraError The error information
     */
    data class Error(val checkoutProductId: String, val calretraError: CalretraError) : GetProductState()
}
