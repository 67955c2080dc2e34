/*
 * Returns the fragment's navigator when it implements HasNavigator, otherwise null.
 */
package com.calretra.demo.content.common

import androidx.fragment.app.Fragment

fun Fragment.getNavigator(): Navigator? {

    return if (this is HasNavigator) {
        loginNavigator
    } else {
        null
    }
}
