package com.calretra.common.design.component.image

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * topWavesByWavesCount is a shape where you want to have waves on top
 * and you want to have control over the wave count. The width of each
 * wave is derived from the shape width divided by the numberOfWaves,
 * and the height of a wave is half of its width.
 *
 *     (numberOfWaves = 2)
 *       ▲
 *       │┌───────┐ ┌───────┐
 *       ─│       └─┘       │
 *       ││                 │
 * Shape ││                 │
 * Height───────────────────────►
 *       ││◀───────────────►│
 *       ││    Shape Width  │
 *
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

@Composable
private fun TopWavesByWavesCountPreview() {
    Box(
        modifier = Modifier
            .height(50.dp)
            .background(Color(0x80FD0000))
    ) {
        Box(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxSize()
                .background(
                    shape = TopWavesByWavesCount(16), color = Color.White
                )
        )
    }
}

fun drawWavesByWaveCount(size: Size, waveCount: Int): Path {
    // Example: width 320 and 16 waves give waveWidth 20, arcWidth 19 and waveHeight 9.5, so waves
    // start at 0, 19, 38 and so on.
    val waveWidth = size.width / waveCount
    val arcWidth = waveWidth - 1
    val waveHeight = arcWidth / 2
    val path = Path()
    path.reset()
    for (i in 1..waveCount) {
        val waveStart = (i - 1) * arcWidth
        // Angles run clockwise from the positive x axis, so 180° to 360° is the upper half.
        // forceMoveTo = false joins each arc to the previous point with a line.
        path.arcTo(
            Rect(Offset(waveStart, 0f), Offset(waveStart + arcWidth / 4, waveHeight)),
            180f,
            180f,
            false
        )
        // A negative sweep runs counterclockwise from 180° through 90°, the lower half with y
        // pointing down, so each wave is followed by a dip.
        path.arcTo(
            Rect(Offset(waveStart + arcWidth / 4, 0f), Offset(i * arcWidth, waveHeight)),
            180f,
            -180f,
            false
        )
    }
    // Close the shape along the right edge and the bottom
    path.arcTo(
        Rect(Offset(size.width, 0f), Offset(size.width, waveHeight)),
        0f,
        90f,
        false
    )
    path.arcTo(
        Rect(Offset(-size.width, size.height), Offset(size.width, size.height)),
        0f,
        90f,
        false
    )
    // Closing draws the left edge back to the first arc's start point.
    path.close()
    return path
}
