/*
 * Builds the bottom action area of a permission-style onboarding page: a full-width rounded
 * primary button with an optional full-width text button beneath it. Both buttons take their
 * colors from the current onboardingColorsComposition value, so a provider must sit above this
 * composable, as the preview shows. Each button only calls its click lambda, and the defaults
 * allow calls with no arguments.
 */
package com.calretra.feature.onboardingv2.presentation.compose.elements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.calretra.common.design.component.button.RoundedCornersButton
import com.calretra.common.design.component.button.TextButton
import com.calretra.feature.onboardingv2.domain.di.onboardingColorsComposition
import com.calretra.feature.onboardingv2.presentation.DefaultOnboardingColorsImpl

@Composable
fun BottomPartForPermissionPageTypes(
    buttonUpText: String = "Button1",
    buttonDownText: String = "Button2",
    actionButtonUpClick: () -> Unit = {},
    actionButtonDownClick: () -> Unit = {},
    isSingleOption: Boolean = false
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The primary button's colors are read from the onboarding colors current at this point in
        // composition.
        val textColor =
            onboardingColorsComposition.current.textOnColoredButtonColor
        val brush =
            onboardingColorsComposition.current.buttonBackgroundColor

        // Arguments are positional: modifier, label, the number 12, then the click handler; text
        // padding is set to zero.
        RoundedCornersButton(
            Modifier.fillMaxWidth(),
            buttonUpText,
            12,
            actionButtonUpClick,
            buttonBackgroundColor = brush,
            textColor = textColor,
            textPadding = PaddingValues(0.dp)
        )


        // The secondary text button is shown only when there is more than one option
        if (!isSingleOption) {
            TextButton(
                buttonDownText,
                actionButtonDownClick,
                Modifier.fillMaxWidth(),
                textColor = onboardingColorsComposition.current.textActionColor
            )
        }

    }
}

@Preview
@Composable
private fun BottomPartForPermissionPageTypesPreview() {
    val colors = DefaultOnboardingColorsImpl()
    // The preview provides default colors because the composable reads
    // onboardingColorsComposition.current.
    CompositionLocalProvider(onboardingColorsComposition provides colors) {
        BottomPartForPermissionPageTypes(isSingleOption = false)
    }
}
