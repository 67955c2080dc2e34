/*
 * Extends Material Colors with app-specific roles. Most pick a palette entry when isLight is true
 * and fall back to Color.DarkGray otherwise, so all of those roles share one gray in a dark theme.
 * The distance roles at the end ignore isLight and return the same palette color in both themes.
 */
package com.calretra.common.design

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

val Colors.searchHint: Color
    get() = if (isLight) CalretraColors.lightGray else Color.DarkGray

val Colors.inactive: Color
    get() = if (isLight) CalretraColors.lightGray else Color.DarkGray

val Colors.radioButton: Color
    get() = if (isLight) CalretraColors.radioButtonCheckBox else Color.DarkGray

val Colors.disabledRadioButtonContent: Color
    get() = if (isLight) CalretraColors.disabledRadioButtonCheckBox else Color.DarkGray

val Colors.checkBox: Color
    get() = if (isLight) CalretraColors.radioButtonCheckBox else Color.DarkGray

val Colors.disabledCheckBoxContent: Color
    get() = if (isLight) CalretraColors.disabledRadioButtonCheckBox else Color.DarkGray

/**
 * Shares radioButtonCheckBox with radioButton, checkBox and disabledSwitchText, so editing that
 * palette entry recolors all four in the light theme.
 */
val Colors.disabledButton: Color
    get() = if (isLight) CalretraColors.radioButtonCheckBox else Color.DarkGray

val Colors.disabledSwitchText: Color
    get() = if (isLight) CalretraColors.radioButtonCheckBox else Color.DarkGray

val Colors.textInputBorder: Color
    get() = if (isLight) CalretraColors.textInputBorder else Color.DarkGray

val Colors.switch: Color
    get() = if (isLight) CalretraColors.textInputBorder else Color.DarkGray

val Colors.disabledSwitch: Color
    get() = if (isLight) CalretraColors.disabledSwitch else Color.DarkGray

/**
 * Returns primaryLight in both themes, even though DarkThemeColors gives primary a different
 * color.
 */
val Colors.distanceIcon: Color
    get() = CalretraColors.primaryLight

val Colors.distanceLink: Color
    get() = CalretraColors.DistanceLink

val Colors.distanceBackground: Color
    get() = CalretraColors.DistanceBackground
