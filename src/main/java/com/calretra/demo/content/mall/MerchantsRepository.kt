/*
 * Contract returning a paged Listing of mall items for pageSize.
 */
package com.calretra.demo.content.mall

import com.calretra.common.datasource.Listing

interface MerchantsRepository {
    fun searchMerchants(pageSize: Int): Listing<MallItem>
}
