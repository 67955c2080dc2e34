/*
 * Lays out the bottom row of an onboarding introduction page: a circular arrow button, plus a
 * clickable text to its left only when a label is passed. Colors are read from
 * onboardingColorsComposition, which the preview supplies with DefaultOnboardingColorsImpl.
 */
package com.calretra.feature.onboardingv2.presentation.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.calretra.common.design.component.button.CircleButton
import com.calretra.feature.onboardingv2.R
import com.calretra.feature.onboardingv2.domain.di.onboardingColorsComposition
import com.calretra.feature.onboardingv2.presentation.DefaultOnboardingColorsImpl

@Composable
fun BottomPartForIntroductionPageTypeWithSkipOnTheLeft(
    modifier: Modifier = Modifier,
    actionCircleButtonClicked: () -> Unit = {},
    actionTextButtonClicked: () -> Unit = {},
    textButtonLabel: String? = null
) {
    ConstraintLayout(
        modifier = modifier.fillMaxWidth()
    ) {
        // Both references are created even when the label is null; the arrow's constraints never
        // refer to textButton, so leaving it unused does not move the arrow.
        val (textButton, arrowButton) = createRefs()
        if (textButtonLabel != null) {
            Text(
                text = textButtonLabel,
                modifier = Modifier
                    .constrainAs(textButton) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        // With both sides linked, the text is centered in the gap between the
                        // parent's start and the arrow's start, not placed flush at the start
                        // edge; TextAlign.Start only aligns lines within the text's own bounds.
                        end.linkTo(arrowButton.start)
                    }
                    .clickable(onClick = actionTextButtonClicked),
                color = onboardingColorsComposition.current.textActionColor,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.subtitle2
            )
        }
        // Linked to all four parent edges, the arrow stays centered in the row whether or not the
        // text is shown.
        CircleButton(
            modifier = Modifier.constrainAs(arrowButton) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            iconColor = onboardingColorsComposition.current.iconOnColoredButtonColor,
            buttonBackgroundColor = onboardingColorsComposition.current.buttonBackgroundColor,
            icon = R.drawable.ic_arrow_next_white,
            onClick = actionCircleButtonClicked
        )
    }
}

@Preview
@Composable
private fun BottomPartForIntroductionPageTypeWithSkipOnTheLeftPreview() {
    CompositionLocalProvider(
        onboardingColorsComposition provides DefaultOnboardingColorsImpl()
    ) {
        // IntrinsicSize.Max sizes the column to its widest child's intrinsic width, so
        // fillMaxWidth on each row gives both rows that same width.
        Column(
            Modifier
                .background(MaterialTheme.colors.background)
                .width(IntrinsicSize.Max)
        ) {
            // The first call shows the arrow-only variant with the default no-op callbacks; the
            // second adds the "Skip" label.
            BottomPartForIntroductionPageTypeWithSkipOnTheLeft(modifier = Modifier.fillMaxWidth())
            BottomPartForIntroductionPageTypeWithSkipOnTheLeft(
                modifier = Modifier.fillMaxWidth(),
                textButtonLabel = "Skip"
            )
        }
    }
}
