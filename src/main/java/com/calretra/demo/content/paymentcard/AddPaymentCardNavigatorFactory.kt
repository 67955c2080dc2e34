/*
 * Supplies an AddPaymentCardNavigator for a given host fragment.
 */
package com.calretra.demo.content.paymentcard

import com.calretra.demo.content.base.BaseFragment

interface AddPaymentCardNavigatorFactory {
    fun provide(fragment: BaseFragment): AddPaymentCardNavigator
}
