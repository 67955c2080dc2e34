/*
 * Callbacks the permission flow invokes when location access is refused or its rationale
 * dismissed.
 */
package com.calretra.demo.content.permission

interface PermissionNavigator {
    fun onLocationPermissionRationaleDismissed()
    fun onLocationPermissionDenied()
}
