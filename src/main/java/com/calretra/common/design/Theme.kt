/*
 * Builds light and dark Material color sets from the palette and provides a composable theme
 * wrapper that passes content to MaterialTheme.
 */
package com.calretra.common.design

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.calretra.common.design.di.ThemeProvider

/**
 * Roles not listed, such as secondary, keep the lightColors defaults; onBackground uses the icon
 * gray rather than the text color.
 */
val LightThemeColors: Colors = lightColors(
    primary = CalretraColors.primaryLight,
    background = CalretraColors.backgroundLight,
    surface = CalretraColors.White,
    error = CalretraColors.error,
    onPrimary = Color.White,
    onBackground = CalretraColors.iconsLight,
    onSurface = CalretraColors.textLight,
    onError = Color.White
)

/**
 * background uses CalretraColors.Black, whose alpha is zero, so the dark background is transparent
 * while surface is opaque Color.Black.
 */
val DarkThemeColors: Colors = darkColors(
    primary = Color(0xFFCD52FC),
    primaryVariant = Color(0xFF9F00F4),
    secondary = Color.Gray,
    background = CalretraColors.Black,
    surface = Color.Black,
    error = CalretraColors.error,
    onPrimary = Color.Black,
    onSecondary = Color.White,
    onBackground = CalretraColors.iconsLight,
    onSurface = Color.White,
    onError = Color.Black
)

@Composable
fun CalretraTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Colors and typography come from ThemeProvider and shapes from the package's Shapes, so the
    // colors applied are whatever that provider exposes.
    MaterialTheme(
        colors = ThemeProvider.colors,
        typography = ThemeProvider.typography,
        shapes = Shapes,
        content = content
    )
}
