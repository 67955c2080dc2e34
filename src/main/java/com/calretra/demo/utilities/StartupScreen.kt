/*
 * Turns text into a startup screen by matching the uppercased text against the constant names, so
 * any casing of a name works, and falls back to OFFER otherwise.
 */
package com.calretra.demo.utilities

enum class StartupScreen {
    OFFER, SCAN, IN_THE_AREA;

    companion object {
        @JvmStatic
        fun fromString(value: String): StartupScreen {
            for (e in values()) {
                if (e.name == value.uppercase()) {
                    return e
                }
            }
            return OFFER
        }
    }
}
