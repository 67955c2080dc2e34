/*
 * Turns a screen name into an OfferScreen by matching names without regard to case, and falls back
 * to MALL for anything unknown.
 */
package com.calretra.demo.utilities

import java.util.Locale

enum class OfferScreen {
    MALL,
    TOPUP;

    companion object {
        @JvmStatic
        fun fromString(value: String): OfferScreen {
            val enumValues = values()
            enumValues.forEach {
                if (it.name == value.toUpperCase(Locale.ROOT))
                    return it
            }
            return MALL
        }
    }
}
