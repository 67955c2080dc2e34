/*
 * Listener that receives either a refreshed merchant list with its total count, or a
 * CalretraError.
 */
package com.calretra.demo.content.merchant

import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.model.shop.Merchant

interface MallRefreshListener {

    fun onRefreshSuccess(merchantList: List<Merchant>, total: Int)
    fun onError(calretraError: CalretraError)
}
