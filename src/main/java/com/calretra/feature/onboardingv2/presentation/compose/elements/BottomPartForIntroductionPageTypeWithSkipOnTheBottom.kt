/*
 * Renders the bottom of an onboarding introduction page: a circular next-arrow button, with an
 * optional text action button stacked below it. Colors are read from the
 * onboardingColorsComposition local, which the preview supplies with DefaultOnboardingColorsImpl.
 * Both click callbacks default to no-ops.
 */
package com.calretra.feature.onboardingv2.presentation.compose.elements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.calretra.common.design.component.button.CircleButton
import com.calretra.common.design.component.button.TextButton
import com.calretra.feature.onboardingv2.R
import com.calretra.feature.onboardingv2.domain.di.onboardingColorsComposition
import com.calretra.feature.onboardingv2.presentation.DefaultOnboardingColorsImpl

/**
 * A composable function for introduction page with the skip option at the bottom.
 *
 * @param modifier The modifier to apply to the component.
 * @param actionCircleButtonClicked Callback for circle button click action.
 * @param actionTextButtonClicked Callback for text button click action.
 * @param textButtonLabel Label for the text button.
 */
@Composable
fun BottomPartForIntroductionPageTypeWithSkipOnTheBottom(
    modifier: Modifier = Modifier,
    actionCircleButtonClicked: () -> Unit = {},
    actionTextButtonClicked: () -> Unit = {},
    textButtonLabel: String? = null
) {
    // The caller's modifier applies only to this column, whose children are packed from the top
    // and centered horizontally.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircleButton(
            icon = R.drawable.ic_arrow_next_white,
            iconColor = onboardingColorsComposition.current.iconOnColoredButtonColor,
            buttonBackgroundColor = onboardingColorsComposition.current.buttonBackgroundColor,
            onClick = actionCircleButtonClicked
        )
        // A null label skips both the spacer and the text button, so only the circle button shows.
        // An empty string still composes both.
        textButtonLabel?.let {
            // The spacer sits inside the let block, so the 12 dp gap exists only when a text
            // button follows it.
            Spacer(modifier = Modifier.height(12.dp))
            TextButton(
                text = it,
                textColor = onboardingColorsComposition.current.textActionColor,
                style = MaterialTheme.typography.subtitle2,
                onClick = actionTextButtonClicked
            )
        }
    }
}

/**
 * Uses all defaults, so the label is null and only the circle button renders.
 */
@Preview
@Composable
private fun BottomPartForIntroductionPageTypeWithSkipOnTheLeftPreview() {
    // Supplies the colors that each onboardingColorsComposition.current read takes.
    CompositionLocalProvider(
        onboardingColorsComposition provides DefaultOnboardingColorsImpl()
    ) {
        BottomPartForIntroductionPageTypeWithSkipOnTheBottom()
    }
}
