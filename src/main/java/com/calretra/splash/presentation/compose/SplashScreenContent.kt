/*
 * Draws the splash layout as a composable function object that runs inside a caller's
 * ConstraintLayoutScope, stacking a page indicator, the logo, an onboarding pager and a label in
 * one column pinned to contentBox. Every visible element's alpha is read from one of two shared
 * Animatables, so the caller animates the whole screen by driving those values. The indicator and
 * pages receive the same PagerState, which keeps the indicator in step with the current page. When
 * onboarding is hidden, fixed-height spacers hold its slots.
 */
package com.calretra.splash.presentation.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingResponseListener
import com.calretra.feature.onboardingv2.domain.listeners.OnboardingTermsAndPrivacyPolicyResponseListener
import com.calretra.splash.presentation.compose.elements.SplashLabel
import com.calretra.splash.presentation.compose.elements.SplashLogo

@OptIn(ExperimentalAnimationApi::class, ExperimentalPagerApi::class)
internal class SplashScreenContent(
    private val constraintLayoutScope: ConstraintLayoutScope,
    private val contentBox: ConstrainedLayoutReference,
    private val isLayoutUnderStatusBar: Boolean,
    private val shouldShowOnboarding: Boolean,
    private val pagesOnboarding: @Composable (Modifier, PagerState, OnboardingResponseListener, String, OnboardingTermsAndPrivacyPolicyResponseListener) -> Unit,
    private val isLongOnboardingAnimationEnabled: Boolean,
    private val fadeOnboarding: Animatable<Float, AnimationVector1D>,
    private val fade: Animatable<Float, AnimationVector1D>,
    private val pagerState: PagerState,
    private val locationPermissionResponseListener: OnboardingResponseListener,
    private val appName: String,
    private val extraTermsAndPrivacyPolicyResponseListener: OnboardingTermsAndPrivacyPolicyResponseListener,
    private val indicatorOnboarding: @Composable (Modifier, PagerState) -> Unit
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedVisibilityScope) {
        // constrainAs is only available inside ConstraintLayoutScope, so the column must be built
        // within this scope to attach itself to contentBox.
        with(constraintLayoutScope) {
            Column(
                Modifier
                    .fillMaxSize()
                    .constrainAs(contentBox, contentBoxConstraints)
                    .padding(bottom = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The three boxes with weight 1f split the height left after the fixed pager block
                // equally. For example, a 1000dp column minus the pager's 12dp top padding and
                // 439dp height leaves 549dp, or 183dp per box.
                Box(
                    modifier = Modifier
                        .padding(12.dp)
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(top = if (isLayoutUnderStatusBar) 24.dp else 0.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // When the long animation is enabled, the indicator follows fadeOnboarding, so
                    // it can fade on a different timeline from the logo and label, which always
                    // use fade.
                    if (shouldShowOnboarding) {
                        indicatorOnboarding(
                            Modifier
                                .alpha(if (isLongOnboardingAnimationEnabled) fadeOnboarding.value else fade.value),
                            pagerState
                        )
                    } else {
                        // This 3dp spacer stands in for the indicator when onboarding is hidden.
                        Box(Modifier.height(3.dp))
                    }
                }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(PaddingValues(horizontal = 16.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // Reading fade.value here recomposes the logo on each animation frame, because
                    // Animatable exposes its value as snapshot state.
                    SplashLogo(modifier = Modifier.alpha(fade.value))
                }

                // The pages get the same alpha choice as the indicator, so both onboarding parts
                // fade together.
                if (shouldShowOnboarding) {
                    pagesOnboarding(
                        Modifier
                            .alpha(if (isLongOnboardingAnimationEnabled) fadeOnboarding.value else fade.value)
                            .padding(top = 12.dp)
                            .height(439.dp),
                        pagerState,
                        locationPermissionResponseListener,
                        appName,
                        extraTermsAndPrivacyPolicyResponseListener
                    )
                } else {
                    // This spacer keeps the 439dp pager height in place, so the weighted boxes
                    // around it get roughly the same share whether or not onboarding is shown.
                    Box(Modifier.height(439.dp))
                }

                Box(
                    modifier = Modifier
                        .padding(12.dp)
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // Like the logo, the label always fades with fade and never with
                    // fadeOnboarding.
                    SplashLabel(Modifier.alpha(fade.value))
                }
            }
        }
    }
}
