/*
 * Holds dp sizes for this module only: 5dp padding, a 30dp box height, and a 10 by 14 dp icon.
 */
package com.calretra.common.design.component.text

import androidx.compose.ui.unit.dp

internal object SquareDistanceConfiguration {
    val DEFAULT_PADDING = 5.dp
    val BOX_HEIGHT = 30.dp
    val ICON_HEIGHT = 14.dp
    val ICON_WIDTH = 10.dp
}
