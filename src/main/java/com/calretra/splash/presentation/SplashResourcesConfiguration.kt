/*
 * Bundles the background, logo and label settings that composables read through the splash
 * composition local.
 */
package com.calretra.splash.presentation

interface SplashResourcesConfiguration {
    val splashBackgroundConfiguration: SplashBackgroundConfiguration
    val splashLogoConfiguration: SplashLogoConfiguration
    val splashLabelConfiguration: SplashLabelConfiguration
}
