/*
 * Holds the shared Checker; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.calretra.rxp.sdk.checker

object CheckerProvider {
    lateinit var checker: Checker
}
