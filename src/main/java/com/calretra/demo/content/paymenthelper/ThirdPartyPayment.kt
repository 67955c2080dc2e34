package com.calretra.demo.content.paymenthelper

class ThirdPartyPayment {
    var userConsentToStart3rdPartyApp: Boolean  = false  // user consent to open 3rd party app
    var backendResponseArrived: Boolean = false  // backend has responded

    /**
     * Both flags must be set, in either order, before the payment counts as ready.
     */
    val isReady: Boolean
    get() = userConsentToStart3rdPartyApp && backendResponseArrived
}
