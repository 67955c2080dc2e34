/*
 * Wraps a Material Button into a fixed-size circle whose background and icon tint default to the
 * theme's primary and onPrimary colors, with an optional drawable resource as its icon. The
 * caller's modifier is kept and only a square size is appended; a preview shows the default look.
 */
package com.calretra.common.design.component.button

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calretra.common.design.R

@Composable
fun CircleButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    size: Dp = 48.dp,
    imageSize: Dp = 24.dp,
    icon: Int? = null,
    iconColor: Color = MaterialTheme.colors.onPrimary,
    buttonBackgroundColor: Color = MaterialTheme.colors.primary,
) {
    Button(
        onClick = onClick,
        modifier = modifier.size(size),
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = buttonBackgroundColor
        )
    ) {
        // With a null icon the button still draws and reacts to clicks but is an empty circle;
        // otherwise the drawable is loaded and sized to imageSize on both axes.
        icon?.let {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = "button icon",
                modifier = Modifier.size(imageSize, imageSize),
                tint = iconColor
            )
        }
    }
}


@Composable
@Preview(
    name = "Circle button Preview",
    showBackground = true
)
/**
 * Every other default applies here, giving a 48 dp primary circle with a 24 dp icon.
 */
private fun CircleButtonPreview() {
    CircleButton(
        icon = R.drawable.ic_bell_icon
    )
}
