/*
 * Draws one Material Icon from an IconRes: a Drawable is loaded as a painter from its resource id
 * through painterResource, while a Vector's ImageVector goes straight to Icon, and the same
 * modifier and content description apply to either branch.
 */
package com.calretra.common.design.component.image

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.calretra.app.presentation.model.IconRes

@Composable
fun IconDrawableAndVector(modifier: Modifier, iconRes: IconRes, contentDescription: String) {
    when (iconRes) {
        is IconRes.Drawable -> {
            Icon(
                modifier = modifier,
                painter = painterResource(iconRes.resId),
                contentDescription = contentDescription
            )
        }

        is IconRes.Vector -> {
            Icon(
                modifier = modifier,
                imageVector = iconRes.imageVector,
                contentDescription = contentDescription
            )
        }
    }
}
