/*
 * Maps a manufacturer name to a known brand, falling back to OTHER.
 */
package com.calretra.demo.utilities

import java.util.Locale

enum class Device {
    SAMSUNG,
    HUAWEI,
    XIAOMI,
    OPPO,
    OTHER;

    companion object {

        @JvmStatic
        fun fromValue(value: String): Device {
            // The input is upper-cased with Locale.ROOT, so "samsung" matches SAMSUNG, while an
            // unmatched name returns OTHER.
            return values().find { it.name == value.toUpperCase(Locale.ROOT) } ?: OTHER
        }
    }
}
