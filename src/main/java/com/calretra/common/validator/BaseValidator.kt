/*
 * Declares a generic check that reports whether a source value is valid.
 */
package com.calretra.common.validator

interface BaseValidator<T> {
    fun isValid(source: T): Boolean
}
