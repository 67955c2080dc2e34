/*
 * Holds one app-wide PermissionHelper; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.calretra.common.permission

object PermissionHelperProvider {
    lateinit var permissionHelper: PermissionHelper
}
