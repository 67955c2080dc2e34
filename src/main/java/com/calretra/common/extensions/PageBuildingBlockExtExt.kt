package com.calretra.common.extensions

import com.calretra.sdk.ssp.model.PageBuildingBlock

/**
 * Returns whether content is present in [PageBuildingBlock]
 */
fun PageBuildingBlock.hasContent() = content?.isEmpty()?.not().isNotNullAnd(true)
