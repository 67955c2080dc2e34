/*
 * Acts only on scan errors and ignores product, category, other and bad-trigger results. A
 * NOT_FOUND error first resets content navigation to its initial screen. Then every scan error,
 * whatever its type, is passed to the resolver listener, wrapped together with the payload given
 * at construction.
 */
package com.calretra.demo.content.common

import com.calretra.demo.ResolverResultListener
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.sdk.core.callbacks.TriggerCallback
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.model.shop.ScannedData
import com.calretra.sdk.resolver.Payload
import com.calretra.sdk.resolver.ResolverError

internal class ScanErrorHandleTriggerCallback(
    private val contentNavigator: ContentScreenNavigator,
    private val resolverResultListener: ResolverResultListener,
    private val payload: Payload,
) : TriggerCallback() {

    override fun onProductResult(product: Product?, categoryId: String?) {
    }

    override fun onCategoryResult(category: Category?, merchantId: String?) {
    }

    override fun onScanError(error: CalretraError, scannedData: ScannedData?) {
        if (error.errorType == CalretraError.CalretraErrorType.NOT_FOUND) {
            contentNavigator.setInitialScreen()
        }

        // This runs for all error types, not only NOT_FOUND, so the listener hears of every scan
        // failure.
        resolverResultListener.onResolverError(ResolverError.Error(payload, error))
    }

    override fun onOtherResult(scannedData: ScannedData?) {
    }

    override fun onBadTrigger() {
    }

}
