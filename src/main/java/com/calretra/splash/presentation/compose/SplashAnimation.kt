package com.calretra.splash.presentation.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

/**
 * Grows the splash to full scale, then fades the content in. With onboarding the content fades in
 * slowly after a short pause and stays; without it onLoadingFinished is called after SPLASH_DELAY.
 */
internal suspend fun runSplashAnimation(
    scale: Animatable<Float, AnimationVector1D>,
    contentAlpha: Animatable<Float, AnimationVector1D>,
    shouldShowOnboarding: Boolean,
    onLoadingFinished: () -> Unit,
) {
    scale.animateTo(
        SplashConfiguration.SPLASH_LAUNCH_EFFECT_TARGET,
        tween(SplashConfiguration.DURATION_ANIMATION_MILLS)
    )
    if (shouldShowOnboarding) {
        delay(SplashConfiguration.DELAY_ANIMATION_ONBOARDING_MILLS.toLong())
        contentAlpha.animateTo(
            SplashConfiguration.SPLASH_LAUNCH_EFFECT_TARGET,
            tween(SplashConfiguration.DURATION_ONBOARDING_ANIMATION_MILLS)
        )
    } else {
        contentAlpha.animateTo(
            SplashConfiguration.SPLASH_LAUNCH_EFFECT_TARGET,
            tween(SplashConfiguration.DURATION_ANIMATION_MILLS)
        )
        delay(SplashConfiguration.SPLASH_DELAY)
        onLoadingFinished()
    }
}
