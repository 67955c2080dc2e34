/*
 * Draws a pill-shaped Material button whose content is a vertically centered row: an optional
 * leading icon, the text label and an optional trailing icon. An 8dp gap is added only between the
 * label and an icon that is present, and the icons and text are tinted with the theme's onPrimary
 * color.
 */
package com.calretra.common.design.component.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun RoundedButton(
    text: String = "button",
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    @DrawableRes startIcon: Int? = null,
    @DrawableRes endIcon: Int? = null,
) {
    // The Int passed to RoundedCornerShape is a percentage, so each corner is rounded by half the
    // button's shorter side, which gives fully round ends.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(50)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (startIcon != null) {
                // A null contentDescription makes accessibility services skip the icon, so the
                // label alone carries the meaning.
                Icon(
                    painter = painterResource(id = startIcon),
                    contentDescription = null,
                    modifier = Modifier.size(11.dp, 16.dp),
                    tint = MaterialTheme.colors.onPrimary
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            // Uses onPrimary to contrast with the Material Button's default primary background.
            Text(
                text = text,
                style = MaterialTheme.typography.button,
                color = MaterialTheme.colors.onPrimary
            )
            if (endIcon != null) {
                // The gap goes before the trailing icon, which mirrors the leading side.
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    painter = painterResource(id = endIcon),
                    contentDescription = null,
                    modifier = Modifier.size(11.dp, 16.dp),
                    tint = MaterialTheme.colors.onPrimary
                )
            }
        }
    }
}
