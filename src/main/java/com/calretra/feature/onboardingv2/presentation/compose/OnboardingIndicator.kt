/*
 * Draws the onboarding page indicator as a row of flat bars that follow a pager's current page,
 * inside a theme that applies the onboarding typography. The given colors are first provided
 * through a composition local and then read back from it to pick the active and inactive bar
 * colors.
 */
package com.calretra.feature.onboardingv2.presentation.compose

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.PagerState
import com.calretra.feature.onboardingv2.domain.di.OnboardingColorProvider
import com.calretra.feature.onboardingv2.domain.di.OnboardingTypographyProvider
import com.calretra.feature.onboardingv2.domain.di.onboardingColorsComposition
import com.calretra.feature.onboardingv2.presentation.OnboardingColors

/**
 * Callers should pass the same PagerState as their pager, so the indicator's page count and
 * position match it.
 */
@Composable
public fun OnboardingIndicator(
    modifier: Modifier = Modifier,
    state: PagerState = PagerState(),
    colors: OnboardingColors = OnboardingColorProvider.colors
) {
    MaterialTheme(typography = OnboardingTypographyProvider.typography) {
        // The colors must be read inside this provider, so that the current value is the colors
        // passed in rather than an outer value.
        CompositionLocalProvider(onboardingColorsComposition provides colors) {
            // Each page gets a 48dp by 3dp bar with 20dp gaps, so three pages span 3 × 48 + 2 × 20
            // = 184dp.
            HorizontalPagerIndicator(
                pagerState = state,
                modifier = modifier,
                activeColor = onboardingColorsComposition.current.indicatorActiveColor,
                inactiveColor = onboardingColorsComposition.current.indicatorColor,
                indicatorWidth = 48.dp,
                indicatorHeight = 3.dp,
                spacing = 20.dp,
                indicatorShape = RectangleShape
            )
        }
    }
}
