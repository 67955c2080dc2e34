/*
 * Holds default label width and height as plain Int values, not dp.
 */
package com.calretra.splash.presentation.compose.elements

object DefaultSplashLabelConfiguration {
    val LABEL_WIDTH = 198
    val LABEL_HEIGHT = 34
}
