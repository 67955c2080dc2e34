/*
 * Compose brush that paints a linear gradient at any angle, sizing the gradient line so the first
 * and last colours reach the far corners of the drawn area. The constructor brings the angle into
 * [0, 360) once, optionally from the CSS convention, and derives radians. createShader asks
 * getGradientCoordinates for two end points centred on the size and passes them with the colours,
 * stops and tile mode to LinearGradientShader.
 */
package com.calretra.common.ui.graphics

import android.graphics.Shader
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.geometry.Size
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class LinearGradient(
        private val colors: List<Color>,
        private val stops: List<Float>? = null,
        private val tileMode: TileMode = TileMode.Clamp,
        angleInDegrees: Float = 0f,
        useAsCssAngle: Boolean = false
) : ShaderBrush() {
    /**
     * CSS angles run clockwise from up, and 90 - angle turns them counterclockwise from the right.
     * The second modulo keeps negatives in range: -30 gives (-30 % 360 + 360) % 360 = 330, and CSS
     * 180 gives 90 - 180 = -90, then 270.
     */
    private val normalizedAngle: Float = if (useAsCssAngle)
        ((90 - angleInDegrees) % 360 + 360) % 360
    else
        (angleInDegrees % 360 + 360) % 360

    /**
     * Angle of the gradient in radians. The range is from 0 to 2 * PI rad.
     */
    private val angleInRadians = Math.toRadians(normalizedAngle.toDouble()).toFloat()

    /**
     * Creates a linear gradient [Shader] in the size [size]. A gradient line is computed
     * such that it spans the entire size, and is oriented along the gradient angle.
     */
    override fun createShader(size: Size): Shader {
        val (p0, p1) = getGradientCoordinates(size)
        return LinearGradientShader(
                from = p0,
                to = p1,
                colors = colors,
                colorStops = stops,
                tileMode = tileMode
        )
    }

    /**
     * Calculates the gradient line coordinates [p0] -> [p1] based on angle in degrees.
     */
    private fun getGradientCoordinates(size: Size): Pair<Offset, Offset> {
        val hypotenuse = sqrt(size.width.pow(2) + size.height.pow(2))
        // Alpha is the angle between the width and the diagonal, e.g. 45 degrees for a square.
        val alpha = acos(size.width / hypotenuse)

        // Mirroring angles in the second and fourth quadrants measures the direction against the
        // diagonal it leans toward, so the projection below reaches the corner.
        val rotatedAngle = if ((normalizedAngle > 90.0f && normalizedAngle < 180.0f) ||
                (normalizedAngle > 270.0f && normalizedAngle < 360.0f)
        ) Math.PI.toFloat() - angleInRadians else angleInRadians

        // Half the diagonal projected onto the direction. Example, 100x100 at 0 degrees:
        // hypotenuse 141.42, alpha 0.785, a = 141.42 * cos(-0.785) / 2 = 50, so the points are
        // (0,50) and (100,50); at 45 degrees a = 70.71 and the points are the corners (0,100) and
        // (100,0).
        val a = hypotenuse * abs(cos(rotatedAngle - alpha)) / 2

        val dx = a * cos(angleInRadians)
        val dy = a * sin(angleInRadians)

        val center = size.center
        // The y part is negated because screen y grows downward, so 90 degrees runs from bottom
        // centre to top centre.
        val p0 = center + Offset(-dx, dy)
        val p1 = center + Offset(dx, -dy)
        return Pair(p0, p1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinearGradient) return false
        if (colors != other.colors) return false
        if (stops != other.stops) return false
        // Compares the normalized angle, not the constructor argument, so brushes made with 450
        // and 90 degrees are equal.
        if (normalizedAngle != other.normalizedAngle) return false
        if (tileMode != other.tileMode) return false
        return true
    }

    override fun hashCode(): Int {
        var result = colors.hashCode()
        result = 31 * result + (stops?.hashCode() ?: 0)
        // Uses the same fields as equals, so equal brushes hash alike.
        result = 31 * result + normalizedAngle.hashCode()
        result = 31 * result + tileMode.hashCode()
        return result
    }

    override fun toString(): String {
        return "LinearGradient(colors=$colors, stops=$stops, angle=$normalizedAngle, tileMode=$tileMode)"
    }
}
