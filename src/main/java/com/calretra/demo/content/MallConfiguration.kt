/*
 * Holds two compile-time constants, a true flag and the integer 3.
 */
package com.calretra.demo.content

object MallConfiguration {
    const val ENABLE_PLACEHOLDERS = true
    const val LOAD_FACTOR = 3
}
