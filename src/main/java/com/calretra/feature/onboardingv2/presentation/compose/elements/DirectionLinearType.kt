/*
 * Four constants, one for each corner of a rectangle.
 */
package com.calretra.feature.onboardingv2.presentation.compose.elements

enum class DirectionLinearType {
    RIGHT_TOP_CORNER,
    LEFT_TOP_CORNER,
    LEFT_BOTTOM_CORNER,
    RIGHT_BOTTOM_CORNER
}
