package com.calretra.demo.content

import android.app.Activity

fun interface ContentScreenNavigatorFactory {
    /**
     * Builds the content screen navigator that acts for the given activity.
     */
    fun provide(activity: Activity): ContentScreenNavigator
}
