/*
 * Draws a round counter badge: a 24 dp circle with the count centred in caption type. The text is
 * capped at "99+" so it stays at most three characters. Previews take their counts from
 * CountProvider.
 */
package com.calretra.common.design.component.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.calretra.common.design.CalretraColors

@Composable
internal fun BadgeWithCounter(
    @PreviewParameter(CountProvider::class) count: Int,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied first, then the circle fill, then the fixed 24 dp size; the
    // inner 1 dp top padding nudges the centred text slightly down.
    Row(
        modifier
            .background(CalretraColors.InfoCounter, CircleShape)
            .size(24.dp)
            .padding(top = 1.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Counts below 100 print as-is, so 99 gives "99", while 100 and above give "99+".
        val text = if (count < 100) {
            count.toString()
        } else "99+"
        Text(
            text = text,
            modifier = Modifier,
            color = MaterialTheme.colors.onSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.caption,
        )
    }
}
