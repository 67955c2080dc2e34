/*
 * Carries either a result or an error. Both default to null, and the callers in this package set
 * one of them.
 */
package com.calretra.demo.rua

data class Result<R, E>(
        val result: R? = null,
        val exception: E? = null
)
