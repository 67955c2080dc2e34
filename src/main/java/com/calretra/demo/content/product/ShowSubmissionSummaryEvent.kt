/*
 * Immutable event bundling an act, its submission response and a checkout navigation event,
 * compared by value as a data class.
 */
package com.calretra.demo.content.product

import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspActSubmissionResponse

data class ShowSubmissionSummaryEvent(
    val sspAct: SspAct,
    val actSubmissionResponse: SspActSubmissionResponse,
    val navigationEvent: CheckoutNavigationEvent
)
