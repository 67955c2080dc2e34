/*
 * Supplies sample CardGradient values to Compose previews: a horizontal gradient plus linear
 * gradients toward four corner directions.
 */
package com.calretra.feature.onboardingv2.data.providers

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.calretra.feature.onboardingv2.presentation.compose.elements.CardGradient
import com.calretra.feature.onboardingv2.presentation.compose.elements.DirectionLinearType

class SampleCardGradientProvider : PreviewParameterProvider<CardGradient> {
    /**
     * The getter builds a new sequence on each read, so a preview renders once for each of the
     * five entries.
     */
    override val values: Sequence<CardGradient>
        get() = sequenceOf(
            CardGradient.HorizontalGradient,
            CardGradient.LinearGradient(DirectionLinearType.LEFT_BOTTOM_CORNER),
            CardGradient.LinearGradient(DirectionLinearType.LEFT_TOP_CORNER),
            CardGradient.LinearGradient(DirectionLinearType.RIGHT_BOTTOM_CORNER),
            CardGradient.LinearGradient(DirectionLinearType.RIGHT_TOP_CORNER),
        )
}
