/*
 * Draws underlined text inside a Material TextButton, which handles clicks and passes them to
 * onClick.
 */
package com.calretra.common.design.component.text

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration

@Composable
fun Link(
    content: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    TextButton(onClick = onClick, modifier = modifier) {
        // This style sets only the underline, so every other text attribute comes from the
        // surrounding text style.
        Text(
            text = content,
            style = TextStyle(textDecoration = TextDecoration.Underline)
        )
    }
}
