/*
 * Login navigation: shows or removes the mobile verification screen and passes adapter positions
 * on.
 */
package com.calretra.demo.content.login

import com.calretra.demo.content.common.Navigator
import com.calretra.demo.rua.SignUpUser

interface LoginNavigator : Navigator {
    fun removeVerifyMobileFragment()
    fun setAdaptersPosition(index: Int)
    fun setVerifyMobileFragment(user: SignUpUser)
}
