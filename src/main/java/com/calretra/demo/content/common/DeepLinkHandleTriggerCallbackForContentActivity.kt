/*
 * Reacts to trigger results for the content screen. It resets navigation to the initial screen
 * only when a scan error is NOT_FOUND. Every other result and error type is ignored.
 */
package com.calretra.demo.content.common

import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.sdk.core.callbacks.TriggerCallback
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.Category
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.model.shop.ScannedData

internal class DeepLinkHandleTriggerCallbackForContentActivity(
    private val contentNavigator: ContentScreenNavigator,
) : TriggerCallback() {

    override fun onProductResult(product: Product?, categoryId: String?) {
    }

    override fun onCategoryResult(category: Category?, merchantId: String?) {
    }

    override fun onScanError(error: CalretraError, scannedData: ScannedData?) {
        // Other error types leave the current screen unchanged.
        if (error.errorType == CalretraError.CalretraErrorType.NOT_FOUND) {
            contentNavigator.setInitialScreen()
        }
    }

    override fun onOtherResult(scannedData: ScannedData?) {
    }

    override fun onBadTrigger() {
    }

}
