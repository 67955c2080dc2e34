/*
 * Holds default logo dimensions as Int constants, visible only within this module.
 */
package com.calretra.splash.presentation.compose.elements

internal object DefaultSplashLogoConfiguration {
    const val LOGO_WIDTH = 114
    const val LOGO_HEIGHT = 39
    const val DEFAULT_LOGO_SIZE = 68
}
