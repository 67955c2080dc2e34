/*
 * Receives a Start3dSecureProcessEvent to start the 3-D Secure fragment.
 */
package com.calretra.demo.content.securepayment

interface SecurePaymentNavigator {

    fun start3dSecureFragment(event: Start3dSecureProcessEvent)

}
