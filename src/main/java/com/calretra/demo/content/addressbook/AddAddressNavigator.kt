/*
 * Lets address screens open the address form for an address, or for a new address when given null,
 * and close it.
 */
package com.calretra.demo.content.addressbook

import com.calretra.demo.content.common.Navigator
import com.calretra.sdk.model.customer.Address

interface AddAddressNavigator : Navigator {
    fun setAddAddressFragment(address: Address?)

    fun removeAddAddressFragment()
}
