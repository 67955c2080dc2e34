/*
 * Renders a small round counter badge: a Row fixed at 14 dp is filled with the theme's error color
 * in a circle and centers one Text showing the count, so short values stay inside the circle.
 */
package com.calretra.common.design.component.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

@Composable
fun RedBadgeWithCounter(
    @PreviewParameter(provider = CountProvider::class) count: Int,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .background(MaterialTheme.colors.error, CircleShape)
            .size(14.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier,
            text = if (count < 10) count.toString() else "9+",
            textAlign = TextAlign.Center,
            color = contentColorFor(MaterialTheme.colors.error),
            style = MaterialTheme.typography.overline
        )
    }
}
