/*
 * Wraps the Material text button so callers pass a plain string, rendered as one styled Text child
 * whose colour, alignment, typography and padding can all be overridden; clicks go straight to
 * onClick, and no state is kept.
 */
package com.calretra.common.design.component.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

@Composable
fun TextButton(
    text: String = "Button",
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    textColor: Color = MaterialTheme.colors.onPrimary,
    textAlign: TextAlign = TextAlign.Center,
    style: TextStyle = MaterialTheme.typography.button,
    contentPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding
) {
    // This resolves to the Material TextButton because of the trailing content lambda, and
    // modifier is passed positionally as its second parameter.
    TextButton(
        onClick = onClick,
        modifier,
        contentPadding = contentPadding
    ) {
        Text(
            text = text,
            color = textColor,
            textAlign = textAlign,
            style = style
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun TextButtonPreview() {
    TextButton(
        text = "test button"
    )
}
