/*
 * Pairs a page building block with a mutable, nullable answerToDisplay string.
 */
package com.calretra.demo.content.sspact

import com.calretra.sdk.ssp.model.PageBuildingBlock

data class BlockWrapper(val pageBuildingBlock: PageBuildingBlock, var answerToDisplay: String? = null)
