/*
 * Shows description text in the theme's itemDescription typography. Every layout option goes
 * straight to Material Text, so callers pick only the content and, if they want, clipping, line
 * limit, alignment, color and a layout callback.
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
import com.calretra.common.design.itemDescription

/**
 * Unless the caller sets them, lines are unlimited and clipped at the bounds, alignment is start,
 * and the color is onSecondary, read from MaterialTheme during composition.
 */
@Composable
fun ItemDescription(
    @PreviewParameter(
        DescriptionProvider::class
    ) text: String,
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    textAlign: TextAlign = TextAlign.Start,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    color: Color = MaterialTheme.colors.onSecondary
) {
    Text(
        modifier = modifier,
        text = text,
        style = MaterialTheme.typography.itemDescription,
        color = color,
        overflow = overflow,
        maxLines = maxLines,
        textAlign = textAlign,
        onTextLayout = onTextLayout
    )
}
