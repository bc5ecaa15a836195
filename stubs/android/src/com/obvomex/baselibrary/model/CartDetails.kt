// Stand-in for the base library's CartDetails, written from the app's calls.
package com.obvomex.baselibrary.model

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.geometry.Offset
import kotlin.math.cos
import kotlin.math.sin

/** The base library's colour model: one or more colour stops, an angle and a gradient type (1 solid, 2 linear, 3 radial). */
class CartDetails {
    var colors: List<ColorEntry>? = null
    var angle: Float = 0f
    var gradientType: Int = 1

    /** Shared builder the app fills field by field before build(). */
    object Builder {
        var angle: Float = 0f
        var type: Int = 1
        var colors: List<ColorEntry>? = null

        fun build(): CartDetails = CartDetails().also {
            it.angle = angle
            it.gradientType = type
            it.colors = colors
        }
    }

    /** The brush the views paint with; no stops gives transparent. */
    fun toBrush(): Brush {
        val stops = colors.orEmpty().map { it.toColor() }
        if (stops.isEmpty()) return SolidColor(Color.Transparent)
        if (stops.size == 1 || gradientType == 1) return SolidColor(stops[0])
        if (gradientType == 3) return Brush.radialGradient(stops)
        val rad = Math.toRadians(angle.toDouble())
        val end = Offset((cos(rad) * 1000).toFloat().coerceAtLeast(0f), (sin(rad) * 1000).toFloat().coerceAtLeast(0f))
        return Brush.linearGradient(stops, Offset.Zero, if (end == Offset.Zero) Offset(1000f, 0f) else end)
    }

    /** First stop as an ARGB int, for plain Android views. */
    fun firstArgb(): Int = colors?.firstOrNull()?.toArgb() ?: android.graphics.Color.TRANSPARENT

    @JvmName("colorsOf")
    fun getColors(): List<ColorEntry>? = colors
}
