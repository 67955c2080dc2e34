/*
 * Draws an outlined button with 5dp rounded corners, whose border, label and optional icons all
 * take the theme's primary color. The label and up to two drawable icons sit in a centered row. An
 * 8dp gap appears only on a side that has an icon. Callers can change the button colors, the icon
 * sizes and the label padding.
 */
package com.calretra.common.design.component.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The border, text and icons set the primary color themselves, so a custom `colors` mostly changes
 * the background. The content color it would pass down is overridden.
 */
@Composable
fun RoundedCornersOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    @DrawableRes startIcon: Int? = null,
    @DrawableRes endIcon: Int? = null,
    colors: ButtonColors = ButtonDefaults.outlinedButtonColors(),
    startIconModifier: Modifier = Modifier.size(11.dp, 16.dp),
    endIconModifier: Modifier = Modifier.size(11.dp, 16.dp),
    textPadding: PaddingValues = PaddingValues(start = 0.dp, top = 2.dp, end = 0.dp, bottom = 0.dp)
) {
    val shape = RoundedCornerShape(5.dp)
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        border = BorderStroke(ButtonDefaults.OutlinedBorderSize, MaterialTheme.colors.primary),
        colors = colors
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // A null startIcon adds neither the icon nor its spacer, so a button with only text
            // has no leading gap and stays centered.
            startIcon?.let { icon ->
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = startIconModifier,
                    tint = MaterialTheme.colors.primary
                )

                Spacer(modifier = Modifier.width(8.dp))
            }

            // The default textPadding adds only 2dp on top, which moves the label down by 2dp next
            // to the icons.
            Text(
                text = text,
                modifier = Modifier.padding(textPadding),
                color = MaterialTheme.colors.primary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.button
            )

            // Here the spacer comes before the icon, so the 8dp gap falls between the label and
            // the end icon.
            endIcon?.let { icon ->
                Spacer(modifier = Modifier.width(8.dp))

                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = endIconModifier,
                    tint = MaterialTheme.colors.primary
                )
            }
        }
    }
}
