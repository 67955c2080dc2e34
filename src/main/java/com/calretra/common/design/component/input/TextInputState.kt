/*
 * Immutable state of a text input, holding its text, validity, helper text and enabled flag; each
 * with* method returns a copy with only that one field changed.
 */
package com.calretra.common.design.component.input

data class TextInputState(
    val text: String,
    val valid: Boolean,
    val subText: String,
    val enabled: Boolean
) {
    fun withText(newText: String) = copy(text = newText)
    fun withValid(newValid: Boolean) = copy(valid = newValid)
    fun withSubText(newSubText: String) = copy(subText = newSubText)
    fun withEnabled(newEnabled: Boolean) = copy(enabled = newEnabled)
}
