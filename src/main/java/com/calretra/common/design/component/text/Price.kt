/*
 * Shows a price as one text line, the number then the currency, in the theme's onSurface colour
 * and item price style.
 */
package com.calretra.common.design.component.text

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.calretra.common.design.itemPrice

/**
 * The Double is interpolated as is, so 10.0 renders as "10.0".
 */
@Composable
fun Price(
    price: Double,
    currency: String,
) = Text(
    text = "$price $currency",
    color = MaterialTheme.colors.onSurface,
    style = MaterialTheme.typography.itemPrice
)
