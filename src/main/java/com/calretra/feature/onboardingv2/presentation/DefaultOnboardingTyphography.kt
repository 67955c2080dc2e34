/*
 * Builds the default onboarding Typography once, when first accessed. The Inter resource is the
 * default family, and the title, description and small-text styles map to h6, subtitle1 and
 * button.
 */
package com.calretra.feature.onboardingv2.presentation

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.calretra.feature.onboardingv2.R

val DefaultOnboardingTyphography: Typography = run {
    val interFontFamily = FontFamily(
        Font(
            R.font.inter_regular
        )
    )

    // Only the title sets its own font family, using the Roboto resource instead of the default
    // family.
    val onboardingTitle = TextStyle(
        fontWeight = FontWeight.W500,
        fontFamily = FontFamily(Font(R.font.roboto_regular)),
        fontSize = 24.sp,
        lineHeight = 32.sp,
    )

    // With no fontFamily set, this style and the small-text style take defaultFontFamily when
    // Typography is built.
    val onboardingDescription = TextStyle(
        fontWeight = FontWeight.W500,
        fontSize = 16.sp,
        lineHeight = 20.sp,
    )

    val onboardingSmallText = TextStyle(
        fontWeight = FontWeight.W500,
        fontSize = 14.sp,
        lineHeight = 20.sp,
    )

    Typography(
        defaultFontFamily = interFontFamily,
        h6 = onboardingTitle,
        subtitle1 = onboardingDescription,
        button = onboardingSmallText
    )
}
