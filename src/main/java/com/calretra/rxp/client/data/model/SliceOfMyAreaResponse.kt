/*
 * Holds one page of MyAreaResponse items with its PageMetadata, either of which may be null.
 */
package com.calretra.rxp.client.data.model

data class SliceOfMyAreaResponse(
    val meta: PageMetadata? = null,
    val data: List<MyAreaResponse>? = null,
)
