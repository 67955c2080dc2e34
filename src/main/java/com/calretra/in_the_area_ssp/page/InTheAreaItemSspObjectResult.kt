/*
 * Pairs an InTheAreaItem with its SspObject, which may be null.
 */
package com.calretra.in_the_area_ssp.page

import com.calretra.demo.content.inthearea.InTheAreaItem
import com.calretra.sdk.ssp.model.SspObject

data class InTheAreaItemSspObjectResult(
    val sspObject: SspObject?,
    val inTheAreaItem: InTheAreaItem
)
