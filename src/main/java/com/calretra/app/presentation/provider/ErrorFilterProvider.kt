/*
 * Process-wide mutable holder for an optional ErrorFilter, null until assigned.
 */
package com.calretra.app.presentation.provider

import com.calretra.app.presentation.ErrorFilter

object ErrorFilterProvider {
    var errorFilter: ErrorFilter? = null
}
