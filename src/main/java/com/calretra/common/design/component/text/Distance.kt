/*
 * Renders a distance label with an optional icon in front of it. The distance arrives as a string,
 * is parsed to a Double, formatted by DistanceHelperImpl with the shared string provider, and
 * shown as a single-line SectionLink. A given icon is drawn either white inside a primary-colored
 * circle or in its own colors, followed by an 8 dp gap.
 */
package com.calretra.common.design.component.text

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.calretra.common.DistanceHelperImpl
import com.calretra.common.StringDependencyProvider

@Composable
fun Distance(
    @PreviewParameter(DistanceProvider::class) distance: String,
    @DrawableRes icon: Int? = null,
    isIconInCircle: Boolean = false
) {
    // With a null icon, neither the icon nor the spacer is emitted, only the text.
    if (icon != null) {
        if (isIconInCircle) {
            // Size 52 dp minus 4 dp padding on each side leaves a 44 dp clipped circle, which
            // holds a 24 dp icon.
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .padding(4.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colors.primary),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(icon),
                    contentDescription = "icon distance",
                    modifier = Modifier
                        .padding(8.dp)
                        .size(24.dp),
                    tint = Color.White
                )
            }
        } else {
            // Color.Unspecified leaves the drawable's own colors untinted.
            Icon(
                painter = painterResource(icon),
                contentDescription = "icon distance",
                modifier = Modifier.padding(8.dp),
                tint = Color.Unspecified
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
    }

    SectionLink(
        text = DistanceHelperImpl(StringDependencyProvider.stringProvider)
            .getDistance(distance.toDoubleOrNull()),
        modifier = Modifier.wrapContentWidth(Alignment.End),
        maxLines = 1
    )
}
