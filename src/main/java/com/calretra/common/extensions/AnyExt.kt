/*
 * Formats an object's identity hash, ignoring any overridden hashCode, as lowercase unpadded hex.
 */
package com.calretra.common.extensions

fun Any.identityHashCodeHexString(): String =
    Integer.toHexString(System.identityHashCode(this))
