/*
 * Singleton holding one shared, replaceable list that callers register listeners into.
 */
package com.calretra.demo.listeners

object TermsAndPolicyAcceptedListenerProvider {
    var listeners = arrayListOf<TermsAndPolicyAcceptedListener>()
}
