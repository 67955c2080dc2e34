/*
 * Shows toasts from either literal text or a string resource id, using the held Context. The
 * duration is passed straight to Toast.
 */
package com.calretra.common

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

class ToastProviderImpl(private val context: Context) : ToastProvider {
    override fun showToast(message: String, duration: Int) {
        Toast.makeText(context, message, duration).show()
    }

    override fun showToast(@StringRes stringId: Int, duration: Int) {
        Toast.makeText(context, stringId, duration).show()
    }
}
