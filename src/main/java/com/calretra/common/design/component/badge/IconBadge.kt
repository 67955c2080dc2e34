/*
 * Draws a small badge: a filled circle with one icon centred inside it. Three overloads accept the
 * icon as an IconRes, a drawable resource id or an ImageVector. The last two wrap their argument
 * in the matching IconRes subtype and hand every other argument unchanged to the IconRes version,
 * which does all the drawing.
 */
package com.calretra.common.design.component.badge

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calretra.app.presentation.model.IconRes

@Composable
public fun IconBadge(
    icon: IconRes,
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier,
    badgeColor: Color = MaterialTheme.colors.error,
    iconTint: Color = MaterialTheme.colors.onError,
) {
    // Order matters: the caller's modifier comes first, then the circle background is drawn over
    // the 14dp size, and the 2dp padding inside it leaves 14 - 2*2 = 10dp for the icon.
    val badgeModifier =
        modifier
            .background(badgeColor, CircleShape)
            .size(14.dp)
            .padding(2.dp)

    Row(
        modifier = badgeModifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Any IconRes that is neither Drawable nor Vector falls through both branches, leaving an
        // empty coloured circle.
        if (icon is IconRes.Drawable) {
            // A null contentDescription makes accessibility services treat the icon as decorative.
            Icon(
                painter = painterResource(id = icon.resId),
                contentDescription = null,
                modifier = iconModifier,
                tint = iconTint,
            )
        } else if (icon is IconRes.Vector) {
            Icon(
                imageVector = icon.imageVector,
                contentDescription = null,
                modifier = iconModifier,
                tint = iconTint,
            )
        }
    }
}

@Composable
public fun IconBadge(
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier,
    badgeColor: Color = MaterialTheme.colors.error,
    iconTint: Color = MaterialTheme.colors.onError,
) {
    // The resource id is wrapped in IconRes.Drawable so the painterResource branch above loads it.
    IconBadge(
        icon = IconRes.Drawable(icon),
        modifier = modifier,
        iconModifier = iconModifier,
        badgeColor = badgeColor,
        iconTint = iconTint,
    )
}

@Composable
public fun IconBadge(
    imageVector: ImageVector,
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier,
    badgeColor: Color = MaterialTheme.colors.error,
    iconTint: Color = MaterialTheme.colors.onError,
) {
    // The vector is wrapped in IconRes.Vector so the imageVector branch above draws it.
    IconBadge(
        icon = IconRes.Vector(imageVector),
        modifier = modifier,
        iconModifier = iconModifier,
        badgeColor = badgeColor,
        iconTint = iconTint,
    )
}
