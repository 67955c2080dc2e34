package com.calretra.extension

import android.content.Context
import com.calretra.common.design.R

/**
 * This file contain all classes and extensions error related.
 *
 */

/** Returns String of error unknown title */
fun Context.getErrorUnknownTitle(): String {
    return getString(R.string.error_unknown)
}

/**
 * Wraps the localized unknown-error title as the exception message.
 */
fun Context.getUnknownException(): Exception {
    return Exception(this.getErrorUnknownTitle())
}
