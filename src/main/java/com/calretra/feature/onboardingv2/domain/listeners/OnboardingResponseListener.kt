package com.calretra.feature.onboardingv2.domain.listeners

/**
 * This is internal, so only this module can implement or call it.
 */
internal interface OnboardingResponseListener {
    fun onGrantedPermissionLocation()
    fun onDeniedPermissionLocation()
}
