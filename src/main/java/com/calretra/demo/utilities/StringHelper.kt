/*
 * Null-tolerant string helpers: equality where two nulls match, and blanking of null or the
 * literal text "null".
 */
package com.calretra.demo.utilities

object StringHelper {
    @JvmStatic
    fun equalsNullSafe(str1: String?, str2: String?) = str1 == str2
    @JvmStatic
    fun emptyStringIfNull(str1: String?) =
        if (str1 == null || str1 == "null") {
            ""
        } else {
            str1
        }
}
