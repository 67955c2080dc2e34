/*
 * Callback that receives a permission request's result: the activity, request code, permissions
 * and grant results.
 */
package com.calretra.common.permission

import android.app.Activity

interface OnRequestPermissionsResultListener {
    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    )
}
