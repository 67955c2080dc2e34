package com.calretra.common

import android.content.Context

/**
 * Reads from the given context's resources, so strings follow its current locale.
 */
class StringProviderImpl(private val context: Context) : StringProvider {
    override fun getString(resId: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) context.getString(resId) else context.getString(resId, *formatArgs)

    override fun getQuantityString(resId: Int, quantity: Int, vararg formatArgs: Any?): String =
        context.resources.getQuantityString(resId, quantity, *formatArgs)
}
