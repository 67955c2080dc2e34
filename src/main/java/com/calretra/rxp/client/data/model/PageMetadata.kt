/*
 * Paging values offset, limit and total, each null when absent.
 */
package com.calretra.rxp.client.data.model

data class PageMetadata(val offset: Long? = null, val limit: Long? = null, val total: Long? = null)
