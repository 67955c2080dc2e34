/*
 * Returns the activity's navigator when it implements HasNavigator, otherwise null.
 */
package com.calretra.demo.content.common

import android.app.Activity

fun Activity.getNavigator(): Navigator? {
    return if (this is HasNavigator) {
        loginNavigator
    } else {
        null
    }
}
