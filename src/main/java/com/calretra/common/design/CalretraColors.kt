/*
 * Holds the fixed palette as ARGB hex colors; several entries are made from another entry by
 * copying it at a lower alpha, so changing a base color also shifts its faded variant.
 */
package com.calretra.common.design

import androidx.compose.ui.graphics.Color

object CalretraColors {
    val White = Color(0xFFFFFFFF)
    // Alpha is 0, so this black is fully transparent.
    val Black = Color(0x00000000)
    val primaryLight = Color(0xFF11B0F0)
    val textLight = Color(0xFF202628)
    val iconsLight = Color(0xFF71839B)
    val backgroundLight = Color(0xFFF6F9FA)
    val lightGray = Color(0xFFA1AEC0)
    val radioButtonCheckBox = Color(0xFFC9D7DF)
    /**
     * Same RGB as radioButtonCheckBox at 30% opacity; it must come after its base, since the
     * object's properties initialize in order.
     */
    val disabledRadioButtonCheckBox = radioButtonCheckBox.copy(alpha = 0.3f)
    val textInputBorder = Color(0xFFE4E9EB)
    val disabledSwitch = textInputBorder.copy(alpha = 0.3f)
    val error = Color(0xFFEB5757)
    val InfoCounter = Color(0xFFF3F5F5)
    val NearMeBackground = Color(0xFFECEBF3)
    val DistanceLink = Color(0xFF0F89C5)
    val DistanceBackground = DistanceLink.copy(alpha = 0.1f)
}
