package com.calretra.feature.onboardingv2.data

/**
 * This file contain all classes related to onboarding data.
 *
 */

sealed interface PageType
