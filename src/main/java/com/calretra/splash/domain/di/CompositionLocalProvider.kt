/*
 * Exposes the splash resource configuration to composables; reading it where no value is provided
 * throws IllegalStateException.
 */
package com.calretra.splash.domain.di

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

import com.calretra.splash.presentation.SplashResourcesConfiguration

val splashResourcesConfigurationComposition: ProvidableCompositionLocal<SplashResourcesConfiguration> =
    compositionLocalOf { error("No require resources defined!") }
