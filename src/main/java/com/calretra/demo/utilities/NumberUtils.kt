package com.calretra.demo.utilities

/**
 * Values strictly inside ±1e-7 count as zero, so 1e-8 is zero and 1e-7 is not.
 */
private const val EPSILON = 1e-7

/**
 * It transforms a number into String format
 * with double digit format e.g : 1 -> 01
 *
 * @param number the number that should be formatted
 * @return a String with the number formatted "DD"
 */
fun numberToDoubleDigit(number: Int): String {
    return if (number >= 10) "$number" else String.format("0%s", number.toString())
}

/**
 * The Float is widened to Double, then the same bound applies.
 */
internal fun Float.isZeroExt() = toDouble().isZeroExt()
internal fun isZero(value: Double) = value < EPSILON && value > -EPSILON
internal fun Double.isZeroExt() = this < EPSILON && this > -EPSILON
