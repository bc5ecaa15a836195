// Stand-in for the base library's ColorEntry, written from the app's calls.
package com.obvomex.baselibrary.model

import androidx.compose.ui.graphics.Color

/** One colour stop of a [CartDetails]: hex text such as "#FF4848", its alpha (0..1) and its location. */
class ColorEntry {
    var hex: String? = null
    var alpha: Float? = 1f
    var location: String? = null

    fun toArgb(): Int {
        val base = try {
            android.graphics.Color.parseColor(hex ?: "#000000")
        } catch (e: IllegalArgumentException) {
            android.graphics.Color.BLACK
        }
        val a = ((alpha ?: 1f).coerceIn(0f, 1f) * 255).toInt()
        return (base and 0x00FFFFFF) or (a shl 24)
    }

    fun toColor(): Color = Color(toArgb())
}
