/*
 * Converts a Boolean to an Int: true gives 1, false gives 0.
 */
package com.calretra.feature.onboardingv2.presentation

internal fun Boolean.toInt(): Int {
    return if (this) 1 else 0
}
