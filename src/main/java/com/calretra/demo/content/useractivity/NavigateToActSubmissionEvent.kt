/*
 * NavigateToHistoryEvent subtype that carries an SspAct together with its ActDetails; equality
 * compares both.
 */
package com.calretra.demo.content.useractivity

import com.calretra.sdk.ssp.model.ActDetails
import com.calretra.sdk.ssp.model.SspAct

data class NavigateToActSubmissionEvent(val sspAct: SspAct,
                                        val actDetails: ActDetails) : NavigateToHistoryEvent()
