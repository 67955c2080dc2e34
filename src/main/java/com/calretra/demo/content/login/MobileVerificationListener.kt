/*
 * Callback receiving the SignUpUser when mobile verification succeeds.
 */
package com.calretra.demo.content.login

import com.calretra.demo.rua.SignUpUser

interface MobileVerificationListener {
    fun onMobileVerificationSuccess(user: SignUpUser)
}
