/*
 * Shows item title text in the theme's itemTitle typography and passes layout options to Material
 * Text. It matches the description composable except for its style and default color.
 */
package com.calretra.common.design.component.text

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.calretra.common.design.itemTitle

/**
 * The default color is the theme's onSurface. The preview annotation draws sample strings from
 * ItemTitleProvider and makes one preview for each value.
 */
@Composable
fun ItemTitle(
    @PreviewParameter(
        ItemTitleProvider::class
    ) text: String,
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    textAlign: TextAlign = TextAlign.Start,
    color: Color = MaterialTheme.colors.onSurface,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    Text(
        modifier = modifier,
        text = text,
        style = MaterialTheme.typography.itemTitle,
        color = color,
        overflow = overflow,
        maxLines = maxLines,
        textAlign = textAlign,
        onTextLayout = onTextLayout
    )
}
