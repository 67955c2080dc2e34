package com.calretra.common

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * Reads localized strings outside of a Context; format arguments are applied as in Resources.getString.
 */
interface StringProvider {
    fun getString(@StringRes resId: Int): String

    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String

    fun getQuantityString(@PluralsRes resId: Int, quantity: Int, vararg formatArgs: Any?): String
}
