package com.calretra.common

/**
 * Holds the refresh token of the current session, null when there is none.
 */
interface TokenProvider {
    var refreshToken: String?
}
