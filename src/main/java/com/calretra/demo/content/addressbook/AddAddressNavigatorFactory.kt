/*
 * Builds an add-address navigator bound to a given base fragment.
 */
package com.calretra.demo.content.addressbook

import com.calretra.demo.content.base.BaseFragment

interface AddAddressNavigatorFactory {
    fun provide(fragment: BaseFragment): AddAddressNavigator
}
