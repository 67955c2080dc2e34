/*
 * Keeps a mutable refresh token in memory, null until set.
 */
package com.calretra.common

class TokenProviderImpl(
    override var refreshToken: String? = null
) : TokenProvider
