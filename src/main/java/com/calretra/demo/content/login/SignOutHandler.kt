/*
 * Handles sign-out; its Boolean argument requests a forced logout.
 */
package com.calretra.demo.content.login

interface SignOutHandler {
    fun handleSignOut(forceLogout: Boolean)
}
