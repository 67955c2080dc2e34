/*
 * Supplies the header items placed before merchants in initial loads.
 */
package com.calretra.demo.content.mall

interface MerchantsHeadersProvider {
    fun provideHeaders(): List<MallItem>
}
