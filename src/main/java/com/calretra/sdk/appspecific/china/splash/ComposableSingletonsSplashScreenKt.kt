package com.calretra.sdk.appspecific.china.splash

import androidx.compose.runtime.Composable

/**
 * Shared composable lambda drawing the splash background.
 */
object ComposableSingletonsSplashScreenKt {
    /**
     * Kept in an object so every composition reuses the same lambda instance.
     */
    internal val lambda1: @Composable () -> Unit =
        {
            SplashBackground()
        }
}
