/*
 * Defines the callbacks a listener implements to follow content resolution. It gets a start and a
 * finish signal, the resolved ContentResult, and three failure paths: scan errors, resolver errors
 * and bad triggers. In onScanError, resolvedContent and scannedData may be null.
 */
package com.calretra.demo

import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.ScannedData
import com.calretra.sdk.resolver.ResolvedContent
import com.calretra.sdk.resolver.ResolverError
import com.calretra.sdk.resolver.ScanResultResolver
import java.util.UUID

interface ResolverResultListener {

    fun processingStarted()

    fun processingFinished()

    fun onScanError(
        calretraError: CalretraError,
        uuid: UUID,
        scanResultResolver: ScanResultResolver,
        resolvedContent: ResolvedContent?,
        scannedData: ScannedData?
    )

    fun onContentResult(contentResult: ContentResult)

    fun onResolverError(resolverError: ResolverError)

    fun onBadTrigger()
}
