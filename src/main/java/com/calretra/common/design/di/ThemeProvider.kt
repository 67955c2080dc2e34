package com.calretra.common.design.di

import androidx.compose.material.Colors
import androidx.compose.material.Typography
import com.calretra.common.design.lightThemeColors

/**
 * These are shared mutable defaults, so reassigning either one changes what every later reader
 * gets.
 */
object ThemeProvider{
    var colors: Colors = lightThemeColors
    var typography: Typography = com.calretra.common.design.typography
}
