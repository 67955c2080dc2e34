/*
 * Header provider that contributes no items, so only merchants appear.
 */
package com.calretra.demo.content.mall

class MerchantsHeadersProviderBase : MerchantsHeadersProvider {
    override fun provideHeaders(): List<MallItem> {
        return emptyList()
    }
}
