package com.calretra.rxp.infrastructure

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object Serializer {
    /**
     * The RXP models' adapters; Kotlin classes are read by reflection, last, so the type adapters
     * come first.
     */
    @JvmStatic
    val moshi: Moshi by lazy {
        Moshi.Builder()
            .add(BigDecimalAdapter())
            .add(URIAdapter())
            .add(UUIDAdapter())
            .addLast(KotlinJsonAdapterFactory())
            .build()
    }
}
