/*
 * Card gradient choices: a linear one with a direction, or horizontal.
 */
package com.calretra.feature.onboardingv2.presentation.compose.elements

sealed class CardGradient {
    class LinearGradient(val directionType: DirectionLinearType) : CardGradient()
    object HorizontalGradient : CardGradient()
}
