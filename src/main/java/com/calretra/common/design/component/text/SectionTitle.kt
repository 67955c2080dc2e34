/*
 * Renders a section heading as text in the theme's onSurface colour and section title typography,
 * with caller-chosen modifier, overflow and line limit.
 */
package com.calretra.common.design.component.text

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.calretra.common.design.sectionTitle

/**
 * Colour and style are fixed here, unlike SectionLink. Previews draw text from
 * SectionTitleProvider, and by default long titles wrap without a line limit and are clipped.
 */
@Composable
fun SectionTitle(
    @PreviewParameter(SectionTitleProvider::class) text: String,
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
) = Text(
    text = text,
    modifier = modifier,
    color = MaterialTheme.colors.onSurface,
    overflow = overflow,
    maxLines = maxLines,
    style = MaterialTheme.typography.sectionTitle
)
