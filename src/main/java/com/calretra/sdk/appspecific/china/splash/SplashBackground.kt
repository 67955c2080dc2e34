/*
 * Draws a full-screen splash backdrop in one drawBehind pass. It paints an opaque white base, then
 * two semi-transparent gradients at angles 180 degrees apart, then a translucent white oval that
 * runs past the top, left and right edges.
 */
package com.calretra.sdk.appspecific.china.splash

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import com.calretra.common.ui.graphics.LinearGradient

@Composable
internal fun SplashBackground() {
    Box(
        modifier =
        Modifier
            .fillMaxSize()
            .drawBehind {
                // Each list fades one RGB value from alpha 0x66 (about 40%) to alpha 0. Each is
                // paired with stop positions 0 and roughly 0.516.
                val primaryGradientColors =
                    listOf(
                        Color(0x66D02030),
                        Color(0x00D02030),
                    )

                val secondaryGradientColors =
                    listOf(
                        Color(0x66037278),
                        Color(0x00037278),
                    )

                // Background
                with(this) {
                    // This must stay the first draw. Later rects are partly transparent and blend
                    // over it, so without it they would composite over whatever lies beneath the
                    // Box.
                    drawRect(color = Color.White, size = size)

                    // Primary layer
                    drawRect(
                        brush =
                        LinearGradient(
                            primaryGradientColors,
                            listOf(0.0f, 0.5164f),
                            angle = 45.0f,
                            clip = true,
                        ),
                        size = size,
                    )

                    // Secondary layer
                    drawRect(
                        brush =
                        LinearGradient(
                            secondaryGradientColors,
                            listOf(0.0f, 0.516f),
                            angle = 225.0f,
                            clip = true,
                        ),
                        size = size,
                        topLeft = Offset(0.0f, 0.0f),
                    )

                    // Bubble shape
                    val ovalHeight = this.size.height / 3 * 2.1f
                    // Example: for a 500 by 1000 canvas, ovalHeight is 1000 / 3 * 2.1 = 700 and
                    // ovalWidth is 1050. The oval then spans x from -475 to 575 and y from -350 to
                    // 350.
                    val ovalWidth = this.size.width * 2.1f
                    // A topLeft y of -ovalHeight / 2 centres the oval vertically on the top edge.
                    // A topLeft x of -0.95 times the width shifts most of the oval to the left.
                    drawOval(
                        color = Color.White.copy(alpha = 0.3f),
                        topLeft = Offset(-this.size.width * 0.95f, -(ovalHeight / 2)),
                        size = ovalWidth.run { Size(ovalWidth, ovalHeight) },
                    )
                }
            },
    )
}
