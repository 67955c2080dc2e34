/*
 * Compares a nullable Boolean, where null never matches either value.
 */
package com.calretra.common.extensions

fun Boolean?.isNotNullAnd(value: Boolean) =
    this != null && this == value
