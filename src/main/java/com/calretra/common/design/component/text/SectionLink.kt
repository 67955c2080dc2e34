/*
 * Renders a section link label as plain text in the theme's section link typography, while callers
 * may replace the modifier, overflow, line limit and whole style.
 */
package com.calretra.common.design.component.text

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.calretra.common.design.sectionLink

/**
 * By default overflow is clipped and lines are unlimited; no colour is passed, so it comes from
 * textStyle or the surrounding content colour. Previews fill text from SectionLinkProvider.
 */
@Composable
fun SectionLink(
    @PreviewParameter(SectionLinkProvider::class) text: String,
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    textStyle: TextStyle = MaterialTheme.typography.sectionLink,
) = Text(
    text = text,
    modifier = modifier,
    overflow = overflow,
    maxLines = maxLines,
    style = textStyle
)
