/*
 * Builds a Compose shape whose top edge is a row of waves sized by a fixed wave length in pixels.
 * TopWavesByWaveLength hands each layout size to drawWavesByLength, which builds a new Path and
 * wraps it as a generic outline. The path runs left to right across the top with two arcs per
 * wave, then arcs at the right edge and along the bottom before closing.
 */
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * A shape with waves on top, one wave per waveLength of its width; the outline is rebuilt from
 * each size Compose passes in.
 */
class TopWavesByWaveLength(private val waveLength: Float) : Shape {
    /**
     * Size arrives in pixels, so waveLength is in pixels too. Layout direction and density are
     * ignored, so the waves always start at the left.
     */
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        return Outline.Generic(drawWavesByLength(size, waveLength))
    }
}

/**
 * Previews a 50 dp translucent strip with a white wavy shape inset 16 dp from its top; 64f here
 * means 64 pixels per wave.
 */
@Preview
@Composable
private fun TopWavesByWaveLengthPreview() {
    Box(
        modifier = Modifier
            .height(50.dp)
            .background(Color(0x80FFFFFF))
    ) {
        Box(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxSize()
                .background(Color.White, TopWavesByWaveLength(64f))
        ) {}
    }
}

fun drawWavesByLength(size: Size, waveLength: Float): Path {
    // Creating a wavy top edge
    return Path().apply {
        reset()
        // Truncating then adding one overshoots the right edge: width 200 with waveLength 64 gives
        // 3 + 1 = 4 waves, ending at x = 256.
        val wavesCount = (size.width / waveLength).toInt() + 1
        // Every arc's box is half a wave length tall, so 64 gives arcs 32 px deep.
        val halfWaveHeight = waveLength / 2.0f

        for (i in 1..wavesCount) {
            // Draw arc for each wave
            arcTo(
                rect = Rect(
                    topLeft = Offset(x = waveLength * (i - 1), y = 0.0f),
                    bottomRight = Offset(x = waveLength * (i - 1) + waveLength * 0.25f, y = halfWaveHeight)
                ),
                startAngleDegrees = 180f,
                sweepAngleDegrees = 180f,
                forceMoveTo = false
            )

            // Sweeping −180 from the left point passes through the bottom of this wider box. Each
            // wave is therefore a quarter-length crest followed by a three-quarter-length trough.
            arcTo(
                rect = Rect(
                    topLeft = Offset(x = waveLength * (i - 1) + waveLength * 0.25f, y = 0.0f),
                    bottomRight = Offset(x = waveLength * i, y = halfWaveHeight)
                ),
                startAngleDegrees = 180f,
                sweepAngleDegrees = -180f,
                forceMoveTo = false
            )
        }

        // Right corner
        arcTo(
            rect = Rect(
                topLeft = Offset(x = size.width, y = 0f),
                bottomRight = Offset(x = size.width, y = halfWaveHeight)
            ),
            startAngleDegrees = 0f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )

        // Right bottom corner
        arcTo(
            rect = Rect(
                topLeft = Offset(x = -size.width, y = size.height),
                bottomRight = Offset(x = size.width, y = size.height)
            ),
            startAngleDegrees = 90f - 90f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )

        // Close the path to create a full shape
        close()
    }
}
