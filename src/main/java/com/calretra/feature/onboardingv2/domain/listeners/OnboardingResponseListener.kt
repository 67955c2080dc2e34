/*
 * Callback contract reporting whether the location permission was granted or denied.
 */
package com.calretra.feature.onboardingv2.domain.listeners

interface OnboardingResponseListener {
    fun onGrantedPermissionLocation()
    fun onDeniedPermissionLocation()
}
