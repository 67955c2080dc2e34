/*
 * Draws an icon centred in a Box and lays a caller-supplied badge over its bottom-end corner. The
 * icon comes from an IconRes, either a drawable resource or an ImageVector. The badge lambda
 * receives a Modifier that already carries its placement, offset and white circular outline, so
 * that styling appears only if the lambda applies it.
 */
package com.calretra.common.design.component.image

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.calretra.app.presentation.model.IconRes
import com.calretra.common.design.R
import com.calretra.common.design.CalretraColors
import com.calretra.common.design.component.badge.IconBadge

@Composable
fun IconWithBadge(
    icon: IconRes,
    badge: @Composable (Modifier) -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String? = null
) {
    // The caller's modifier goes on the Box, not the Icon; the Icon gets a fresh Modifier that
    // only centres it.
    Box(modifier = modifier) {
        when (icon) {
            is IconRes.Drawable -> {
                Icon(
                    painter = painterResource(id = icon.resId),
                    contentDescription = contentDescription,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
            is IconRes.Vector -> {
                Icon(
                    imageVector = icon.imageVector,
                    contentDescription = contentDescription,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
        // The offset moves the badge 7 dp right and 2 dp down without changing the Box's measured
        // size, so it can draw past the corner. The 1 dp padding after the border insets the badge
        // content so the ring does not cover it.
        badge(
            Modifier
                .align(Alignment.BottomEnd)
                .offset(x = 7.dp, y = 2.dp)
                .border(1.dp, CalretraColors.White, CircleShape)
                .padding(1.dp)
        )
    }
}

/**
 * The badge lambda passes its modifier on to IconBadge, so the badge gets this placement.
 */
@Composable
private fun Example() {
    IconWithBadge(
        icon = IconRes.Drawable(R.drawable.ic_close_base),
        badge = { modifier ->
            IconBadge(
                icon = IconRes.Drawable(R.drawable.ic_close_base),
                modifier = modifier
            )
        },
    )
}
