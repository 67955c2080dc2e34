/*
 * Creates a LoginNavigator bound to a given BaseFragment, such as LoginNavigatorImpl.
 */
package com.calretra.demo.content.login

import com.calretra.demo.content.base.BaseFragment

interface LoginNavigatorFactory {
    fun provide(fragment: BaseFragment): LoginNavigator
}
