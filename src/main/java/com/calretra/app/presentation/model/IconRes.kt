package com.calretra.app.presentation.model

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * An icon given either as a drawable resource id or as an ImageVector.
 */
sealed class IconRes {

    data class Drawable(val resId: Int) : IconRes()

    data class Vector(val imageVector: ImageVector) : IconRes()
}
