/*
 * Toolbar title options: literal text, a string resource id, or the logo.
 */
package com.calretra.app.presentation.model

sealed class ToolbarTitle {

    data class Text(val text: String): ToolbarTitle()

    data class StringRes(val resId: Int): ToolbarTitle()

    object Logo: ToolbarTitle()
}
