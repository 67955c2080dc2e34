package com.calretra.demo.splash

import androidx.fragment.app.FragmentActivity

fun interface SplashNavigatorFactory {
    /**
     * Builds the navigator that leads from the given splash activity to the content.
     */
    fun provide(activity: FragmentActivity): SplashNavigatorImpl
}
