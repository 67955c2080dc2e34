/*
 * Chooses whether the introduction card's skip control sits at the bottom or on the left.
 */
package com.calretra.feature.onboardingv2.presentation

enum class BottomPartOfCardIntroductionType {
    BOTTOM_PART_FOR_INTRODUCTION_PAGE_TYPE_WITH_SKIP_ON_THE_BOTTOM,
    BOTTOM_PART_FOR_INTRODUCTION_PAGE_TYPE_WITH_SKIP_ON_THE_LEFT

}
