/*
 * Navigator for a custom web view; the one-argument form forwards to the overload with isNested
 * false.
 */
package com.calretra.demo.content.product

import com.calretra.demo.content.common.Navigator

interface CustomWebviewNavigator : Navigator {

    fun setCustomWebviewFragment(url: String) {
        setCustomWebviewFragment(url, false)
    }

    fun setCustomWebviewFragment(url: String, isNested: Boolean = false)

    fun removeCustomWebviewFragment()
}
