/*
 * Holds one clickable passage of text, its payload and its callback.
 */
package com.calretra.common.design.component.text

data class Highlight(
    val text: String,
    val data: String,
    val onClick: (data: String) -> Unit
)
