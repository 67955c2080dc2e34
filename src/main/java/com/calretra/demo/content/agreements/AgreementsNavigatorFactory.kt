/*
 * Builds an AgreementsNavigator bound to the given BaseFragment.
 */
package com.calretra.demo.content.agreements

import com.calretra.demo.content.base.BaseFragment

interface AgreementsNavigatorFactory {
    fun provide(fragment: BaseFragment): AgreementsNavigator
}
