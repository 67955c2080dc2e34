package com.calretra.common

import androidx.annotation.StringRes

/**
 * Shows a toast from code that holds no Context.
 */
interface ToastProvider {
    fun showToast(message: String, duration: Int)

    fun showToast(@StringRes stringId: Int, duration: Int)
}
