/*
 * Callback with one no-argument method, notifyAboutAccepted, for reacting to acceptance.
 */
package com.calretra.demo.listeners

interface TermsAndPolicyAcceptedListener {
    fun notifyAboutAccepted()
}
