/*
 * Draws a Material button with rounded corners whose content is a centered row: an optional
 * leading icon, a text label, then an optional trailing icon. Icons come from resource ids and
 * share one tint, while the label and the background take their own colors.
 */
package com.calretra.common.design.component.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * cornerRadius is read as dp, so the default 5 gives 5.dp corners on all four sides. Passing null
 * for startIcon or endIcon drops that icon and its spacer. The default colors are read from the
 * current MaterialTheme when the function is called.
 */
@Composable
fun RoundedCornersButton(
    modifier: Modifier = Modifier,
    text: String = "button",
    cornerRadius: Int = 5,
    onClick: () -> Unit = {},
    startIcon: Int? = null,
    endIcon: Int? = null,
    startIconModifier: Modifier = Modifier.size(11.dp, 16.dp),
    endIconModifier: Modifier = Modifier.size(11.dp, 16.dp),
    buttonBackgroundColor: Color = MaterialTheme.colors.primary,
    iconColor: Color = MaterialTheme.colors.onPrimary,
    textColor: Color = MaterialTheme.colors.onPrimary,
    textPadding: PaddingValues = PaddingValues(start = 0.dp, top = 2.dp)
) {
    // Only the background is set here; the label and icons get textColor and iconColor directly,
    // so they don't depend on the button's content color.
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = buttonBackgroundColor,
    )
    // The caller's modifier sizes and places the whole button, not the inner row.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(cornerRadius.dp),
        colors = buttonColors
    ) {
        // Centering keeps the icon, text and icon group in the middle when the button is wider
        // than its content.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Icon at the start
            startIcon?.let { icon ->
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = startIconModifier,
                    tint = iconColor
                )
                // Because it sits inside the let, this gap appears only when a start icon exists.
                Spacer(Modifier.width(8.dp)) // Add some space between the icon and the text
            }

            // Button text
            Text(
                text = text,
                modifier = Modifier.padding(textPadding),
                color = textColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.button
            )

            // Icon at the end
            endIcon?.let { icon ->
                Spacer(Modifier.width(8.dp)) // Add some space between the text and the icon
                // With a null contentDescription, accessibility services announce only the text
                // label.
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = endIconModifier,
                    tint = iconColor
                )
            }
        }
    }
}
