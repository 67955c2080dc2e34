package com.calretra.common.design.component.image

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * The outline is rebuilt from each size Compose passes in, so it follows layout changes.
 */
class TopWavesByWavesCount(private val waveCount: Int = 16) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        return Outline.Generic(drawWavesByWaveCount(size, waveCount))
    }
}
