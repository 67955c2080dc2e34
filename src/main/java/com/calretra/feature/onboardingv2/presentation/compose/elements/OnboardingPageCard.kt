/*
 * Draws one onboarding page as a rounded, shadowed card of fixed height with a gradient
 * background, and passes the page model and button callbacks on to OnboardingPageCardContent.
 * OnboardingPageCard applies the onboarding typography through MaterialTheme and provides the
 * given colors through onboardingColorsComposition. getBrushForCard reads those colors from that
 * composition local, so it only picks up the caller's colors when called inside that provider. A
 * preview renders the card once for each sample gradient, using the default colors, typography and
 * configuration.
 */
package com.calretra.feature.onboardingv2.presentation.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.calretra.feature.onboardingv2.data.providers.SampleCardGradientProvider
import com.calretra.feature.onboardingv2.data.providers.SampleOnboardingPageModelProvider
import com.calretra.feature.onboardingv2.domain.di.OnboardingColorProvider
import com.calretra.feature.onboardingv2.domain.di.OnboardingTypographyProvider
import com.calretra.feature.onboardingv2.domain.di.onboardingColorsComposition
import com.calretra.feature.onboardingv2.domain.di.onboardingConfigurationComposition
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingTermsAndPrivacyPolicyResponseListener
import com.calretra.feature.onboardingv2.presentation.DefaultOnboardingColorsImpl
import com.calretra.feature.onboardingv2.presentation.DefaultOnboardingConfiguration
import com.calretra.feature.onboardingv2.presentation.DefaultOnboardingTyphography
import com.calretra.feature.onboardingv2.presentation.OnboardingColors
import com.calretra.feature.onboardingv2.presentation.model.OnboardingPageModel

/**
 * The colors default to OnboardingColorProvider.colors, cardElevation is read as dp for the
 * shadow, and each button callback defaults to a no-op.
 */
@Composable
internal fun OnboardingPageCard(
    modifier: Modifier = Modifier,
    model: OnboardingPageModel,
    colorProvider: OnboardingColors = OnboardingColorProvider.colors,
    appName: String = "",
    gradientType: CardGradient,
    cardElevation: Int = 0,
    termsAndPrivacyPolicyResponseListener: OnboardingTermsAndPrivacyPolicyResponseListener? = null,
    actionButtonSkip : () -> Unit = {},
    actionButtonNextClick: () -> Unit = {},
    actionButtonPositiveAnswerClick : () -> Unit = {} ,
    actionButtonNegativeAnswerClick : () -> Unit = {} ,
) {


    MaterialTheme(typography = OnboardingTypographyProvider.typography) {
        // Everything composed inside this block sees colorProvider as
        // onboardingColorsComposition.current, including getBrushForCard and the content.
        CompositionLocalProvider(
            onboardingColorsComposition provides colorProvider
        ) {
            // The shadow and the background share this shape, so the shadow follows the same 40dp
            // rounded corners that the gradient is clipped to.
            val MyShape = RoundedCornerShape(40.dp)
            // The caller's modifier comes first and the shadow comes before the background, so the
            // shadow is drawn behind the filled card.
            Box(
                modifier = modifier
                    .shadow(cardElevation.dp, shape = MyShape)
                    .fillMaxWidth()
                    .height(439.dp)
                    .background(
                        brush = getBrushForCard(gradientType),
                        shape = MyShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                OnboardingPageCardContent(
                    model = model,
                    appName = appName,
                    termsAndPrivacyPolicyResponseListener = termsAndPrivacyPolicyResponseListener,
                    actionButtonNextClick = actionButtonNextClick,
                    actionButtonPositiveAnswerClick = actionButtonPositiveAnswerClick,
                    actionButtonNegativeAnswerClick = actionButtonNegativeAnswerClick ,
                    actionButtonSkip = actionButtonSkip
                )
            }

        }
    }

}

@Composable
private fun getBrushForCard(gradient: CardGradient): Brush {
    return when (gradient) {
        is CardGradient.LinearGradient -> {
            // In a Compose linear gradient, infinite coordinates resolve to the width or height of
            // the drawn area, so every offset here is a corner of the card.
            val start = when (gradient.directionType) {
                DirectionLinearType.LEFT_TOP_CORNER -> Offset(0f, 0f)
                DirectionLinearType.RIGHT_BOTTOM_CORNER -> Offset(
                    Float.POSITIVE_INFINITY,
                    Float.POSITIVE_INFINITY
                )

                DirectionLinearType.LEFT_BOTTOM_CORNER -> Offset(0f, Float.POSITIVE_INFINITY)
                DirectionLinearType.RIGHT_TOP_CORNER -> Offset(Float.POSITIVE_INFINITY, 0f)
            }

            // Each end is the corner diagonally opposite its start. For example, RIGHT_TOP_CORNER
            // runs from (∞, 0) to (0, ∞), which is top-right to bottom-left.
            val end = when (gradient.directionType) {
                DirectionLinearType.LEFT_TOP_CORNER -> Offset(
                    Float.POSITIVE_INFINITY,
                    Float.POSITIVE_INFINITY
                )

                DirectionLinearType.RIGHT_BOTTOM_CORNER -> Offset(0f, 0f)
                DirectionLinearType.LEFT_BOTTOM_CORNER -> Offset(Float.POSITIVE_INFINITY, 0f)
                DirectionLinearType.RIGHT_TOP_CORNER -> Offset(0f, Float.POSITIVE_INFINITY)
            }

            // Each color is composited over an opaque copy of itself, which gives the same RGB at
            // full alpha. A start color at alpha 0.5 has result alpha 0.5 + 1 × (1 − 0.5) = 1, so
            // the linear gradient never shows what lies behind the card.
            return Brush.linearGradient(
                colors = listOf(
                    onboardingColorsComposition.current.cardBackgroundGradientStartColor.compositeOver(
                        onboardingColorsComposition.current.cardBackgroundGradientStartColor.copy(
                            1f
                        )
                    ),
                    onboardingColorsComposition.current.cardBackgroundGradientEndColor.compositeOver(
                        onboardingColorsComposition.current.cardBackgroundGradientEndColor.copy(1f)
                    )
                ),
                start = start,
                end = end
            )

        }

        is CardGradient.HorizontalGradient -> {
            // Unlike the linear case, the raw colors are used here, so any translucency is kept.
            // The gradient runs across the full width from left to right.
            Brush.horizontalGradient(
                colors = listOf(
                    onboardingColorsComposition.current.cardBackgroundGradientStartColor,
                    onboardingColorsComposition.current.cardBackgroundGradientEndColor
                )
            )
        }

    }
}

/**
 * The preview tool composes this once for each CardGradient supplied by
 * SampleCardGradientProvider.
 */
@Composable
@Preview(showBackground = true)
private fun OnboardingPageCardPreview(
    @PreviewParameter(SampleCardGradientProvider::class) gradient: CardGradient
) {
    val colorProvider = DefaultOnboardingColorsImpl()
    // This assigns the shared typography that OnboardingPageCard passes to MaterialTheme, so it
    // must be set before the card is composed.
    OnboardingTypographyProvider.typography = DefaultOnboardingTyphography
    // This supplies the default configuration through onboardingConfigurationComposition to any
    // code inside the card that reads it.
    CompositionLocalProvider(
       onboardingConfigurationComposition provides DefaultOnboardingConfiguration
    ) {
        // The preview uses the first sample page model and leaves every callback and the elevation
        // at their defaults.
        OnboardingPageCard(
            model = SampleOnboardingPageModelProvider().values.first(),
            colorProvider = colorProvider,
            appName = "Preview App Name",
            gradientType = gradient
        )
    }
}
