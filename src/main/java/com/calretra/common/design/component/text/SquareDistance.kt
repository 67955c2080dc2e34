/*
 * Draws a fixed-height box on the distance background colour, holding a tinted icon followed by a
 * one-line caption whose text comes from formatting the given distance string.
 */
package com.calretra.common.design.component.text

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.calretra.common.DistanceHelperImpl
import com.calretra.common.StringDependencyProvider
import com.calretra.common.design.distanceBackground
import com.calretra.common.design.distanceIcon
import com.calretra.common.design.nearMeItemCaption

/**
 * The distance arrives as text and is parsed only at display time; the preview tooling fills it
 * from DistanceProvider, and icon must be a drawable resource id.
 */
@Composable
fun SquareDistance(
    @PreviewParameter(DistanceProvider::class) distance: String,
    icon: Int
) {
    // CenterStart keeps the row against the left edge and centres it vertically inside the fixed
    // box height.
    Box(
        modifier = Modifier
            .height(SquareDistanceConfiguration.BOX_HEIGHT)
            .background(MaterialTheme.colors.distanceBackground),
        contentAlignment = Alignment.CenterStart
    ) {
        // The row aligns children to the top, so the icon sets its own vertical centring below.
        Row(
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = "icon distance",
                modifier = Modifier
                    .padding(start = SquareDistanceConfiguration.DEFAULT_PADDING)
                    .align(Alignment.CenterVertically)
                    .size(SquareDistanceConfiguration.ICON_WIDTH, SquareDistanceConfiguration.ICON_HEIGHT),
                tint = MaterialTheme.colors.distanceIcon
            )
            SectionLink(
                modifier = Modifier
                    .wrapContentWidth(Alignment.End)
                    .padding(
                        start = SquareDistanceConfiguration.DEFAULT_PADDING,
                        end = SquareDistanceConfiguration.DEFAULT_PADDING
                    ),
                text = DistanceHelperImpl(StringDependencyProvider.stringProvider).getDistance(distance.toDoubleOrNull()),
                maxLines = 1,
                textStyle = MaterialTheme.typography.nearMeItemCaption
            )
        }
    }
}
