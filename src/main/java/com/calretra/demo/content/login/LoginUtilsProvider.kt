/*
 * Holds a shared LoginUtils; reading before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.calretra.demo.content.login

object LoginUtilsProvider {
    lateinit var loginUtils: LoginUtils
}
