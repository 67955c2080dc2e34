/*
 * Shared dimension constants in dp for the near-me card layout, plus a default limit of two text
 * lines.
 */
package com.calretra.common.design.component.nearme

import androidx.compose.ui.unit.dp

object CardItemConfiguration {

    val CARD_PADDING = 15.dp
    val ROUNDED_CORNER = 10.dp
    val CARD_ELEVATION = 4.dp
    val CONTENT_PADDING = 10.dp
    val TITLE_TOP_PADDING = 6.dp
    val THUMBNAIL_SIZE = 90.dp
    val THUMBNAIL_ROUNDED_CORNER = 5.dp
    val BOTTOM_CONTENT_PADDING = 8.dp
    val NEAR_ME_DEFAULT_HEIGHT = 117.dp
    const val DEFAULT_MAX_LINES = 2
}
