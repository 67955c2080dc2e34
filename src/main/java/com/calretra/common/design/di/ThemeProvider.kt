/*
 * Holds mutable, app-wide Material colors and typography, starting from LightThemeColors and the
 * design package's Typography.
 */
package com.calretra.common.design.di

import androidx.compose.material.Colors
import androidx.compose.material.Typography
import com.calretra.common.design.LightThemeColors

object ThemeProvider{
    var colors: Colors = LightThemeColors
    var typography: Typography = com.calretra.common.design.Typography
}
