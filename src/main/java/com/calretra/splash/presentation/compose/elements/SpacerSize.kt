/*
 * Keeps a 60 dp spacer height, reachable only inside this file.
 */
package com.calretra.splash.presentation.compose.elements

import androidx.compose.ui.unit.dp

private object SpacerSize {
    val heightDp = 60.dp
}
