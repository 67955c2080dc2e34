/*
 * Holds an SspObject and an InTheAreaItem together as one value.
 */
package com.calretra.demo.content.inthearea.page

import com.calretra.sdk.ssp.model.SspObject

data class InTheAreaItemSspObjectResult(
    val sspObject: SspObject,
    val inTheAreaItem: InTheAreaItem
)
