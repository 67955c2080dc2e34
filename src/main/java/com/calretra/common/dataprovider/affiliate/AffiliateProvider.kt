/*
 * Contract for the store id taken from affiliate links.
 */
package com.calretra.common.dataprovider.affiliate

interface AffiliateProvider {
    fun setResolveStoreId(resolveStoreId: String)
    fun getResolveStoreId(): String?
    fun setResolveStoreIdFromLink(affiliateLink: String)
}
