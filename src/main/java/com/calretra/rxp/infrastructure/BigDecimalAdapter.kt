package com.calretra.rxp.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.math.BigDecimal

class BigDecimalAdapter {
    /**
     * Written as a JSON number with all its digits.
     */
    @ToJson
    fun toJson(writer: JsonWriter, value: BigDecimal) {
        writer.value(value)
    }

    /**
     * Read through the string adapter, which takes a JSON number or string alike, so no digits are
     * lost to a double.
     */
    @FromJson
    fun fromJson(value: String): BigDecimal = BigDecimal(value)
}
