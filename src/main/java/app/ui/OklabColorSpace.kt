/*
 * Converts colours between CIE XYZ and Oklab for the Compose ColorSpace API. XYZ is mapped to LMS
 * by a matrix that already includes a Bradford white-point adaptation. Each LMS value then takes a
 * signed cube root, and a second matrix gives L, a and b. The reverse path clamps Lab to the
 * declared ranges, applies the inverse of the second matrix, cubes the values and applies the
 * inverse of the first. The four matrices live in the companion object and are shared by every
 * instance, and the two inverses are derived once when the class is initialised. Besides the
 * in-place array overrides, three helpers return a packed Color, a packed x/y pair or the Z value
 * alone.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.Adaptation
import androidx.compose.ui.graphics.colorspace.ColorModel
import androidx.compose.ui.graphics.colorspace.ColorSpace
import androidx.compose.ui.graphics.colorspace.chromaticAdaptation
import androidx.compose.ui.graphics.colorspace.inverse3x3
import androidx.compose.ui.graphics.colorspace.mul3x3
import androidx.compose.ui.graphics.colorspace.mul3x3Float3
import androidx.compose.ui.graphics.colorspace.mul3x3Float3_0
import androidx.compose.ui.graphics.colorspace.mul3x3Float3_1
import androidx.compose.ui.graphics.colorspace.mul3x3Float3_2
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sign

/**
 * The Oklab color space.
 *
 * The Oklab space has 3 components: lightness (L), a and b. The standard
 * ranges are:
 *
 * - L: 0.0 to 1.0
 * - a: -0.5 to 0.5
 * - b: -0.5 to 0.5
 */
class OklabColorSpace : ColorSpace("Oklab", ColorModel.Lab, 17) {

    override val isWideGamut: Boolean
        get() = true

    /**
     * Component 0 is lightness, with range 0 to 1. Every other index, a and b alike, gets -0.5 to
     * 0.5, the same limits the Lab-to-XYZ methods clamp to.
     */
    override fun getMinValue(component: Int) = if (component == 0) 0.0f else -0.5f
    override fun getMaxValue(component: Int) = if (component == 0) 1.0f else 0.5f

    /**
     * The Lab result is handed to Color together with cat, so the packed value is tagged with
     * cat's colour space, not necessarily this one. The returned Long is the Color's 64-bit value
     * reinterpreted as signed.
     */
    fun xyzToPackedColor(r: Float, g: Float, b: Float, a: Float, cat: ColorSpace): Long {
        var l0 = mul3x3Float3_0(xyzToLmsMatrix, r, g, b)
        var m0 = mul3x3Float3_1(xyzToLmsMatrix, r, g, b)
        var s0 = mul3x3Float3_2(xyzToLmsMatrix, r, g, b)

        // A plain pow of a negative Float by 1/3 gives NaN, so the magnitude is rooted and the
        // sign restored: -8 becomes -2.
        l0 = sign(l0) * (abs(l0).pow(1.0f / 3.0f))
        m0 = sign(m0) * (abs(m0).pow(1.0f / 3.0f))
        s0 = sign(s0) * (abs(s0).pow(1.0f / 3.0f))

        val lightness = mul3x3Float3_0(lmsToLabMatrix, l0, m0, s0)
        val labA = mul3x3Float3_1(lmsToLabMatrix, l0, m0, s0)
        val labB = mul3x3Float3_2(lmsToLabMatrix, l0, m0, s0)
        return Color(lightness, labA, labB, a, cat).value.toLong()
    }

    fun labToPackedXy(l: Float, a: Float, b: Float): Long {
        // Out-of-range input saturates instead of extrapolating: L 1.2 is treated as 1.0 and a
        // -0.7 as -0.5.
        val l1 = l.coerceIn(0.0f, 1.0f)
        val a1 = a.coerceIn(-0.5f, 0.5f)
        val b1 = b.coerceIn(-0.5f, 0.5f)
        var l0 = mul3x3Float3_0(labToLmsMatrix, l1, a1, b1)
        var m0 = mul3x3Float3_1(labToLmsMatrix, l1, a1, b1)
        var s0 = mul3x3Float3_2(labToLmsMatrix, l1, a1, b1)

        // Cubing undoes the cube root applied on the way in, and no sign handling is needed
        // because a cube keeps the sign.
        l0 *= l0 * l0
        m0 *= m0 * m0
        s0 *= s0 * s0

        // Only the X and Y rows are evaluated, since Z is not packed.
        val x = mul3x3Float3_0(lmsToXyzMatrix, l0, m0, s0)
        // When packed, y's raw bits are masked so that a negative y does not sign-extend. For
        // example, -0.0f (raw bits 0x80000000) would otherwise fill the high word with ones and
        // wipe out x.
        val y = mul3x3Float3_1(lmsToXyzMatrix, l0, m0, s0)
        // x in the high 32 bits, y in the low 32 bits
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
    }

    /**
     * Uses the same clamping and cubing as labToPackedXy but applies only the third row of the
     * LMS-to-XYZ matrix, so the result is the Z component alone.
     */
    fun labToXyzChannel(l: Float, a: Float, b: Float): Float {
        val l1 = l.coerceIn(0.0f, 1.0f)
        val a1 = a.coerceIn(-0.5f, 0.5f)
        val b1 = b.coerceIn(-0.5f, 0.5f)
        var l0 = mul3x3Float3_0(labToLmsMatrix, l1, a1, b1)
        var m0 = mul3x3Float3_1(labToLmsMatrix, l1, a1, b1)
        var s0 = mul3x3Float3_2(labToLmsMatrix, l1, a1, b1)

        l0 *= l0 * l0
        m0 *= m0 * m0
        s0 *= s0 * s0

        return mul3x3Float3_2(lmsToXyzMatrix, l0, m0, s0)
    }

    /**
     * Works in place: v holds X, Y, Z on entry and L, a, b on return, and that same array is
     * returned, so the caller's input is overwritten.
     */
    override fun fromXyz(v: FloatArray): FloatArray {
        mul3x3Float3(xyzToLmsMatrix, v)

        v[0] = sign(v[0]) * (abs(v[0]).pow(1.0f / 3.0f))
        v[1] = sign(v[1]) * (abs(v[1]).pow(1.0f / 3.0f))
        v[2] = sign(v[2]) * (abs(v[2]).pow(1.0f / 3.0f))

        mul3x3Float3(lmsToLabMatrix, v)
        return v
    }

    override fun toXyz(v: FloatArray): FloatArray {
        // These clamps match getMinValue and getMaxValue, so any Lab triple outside them converts
        // as its nearest in-range value.
        v[0] = v[0].coerceIn(0.0f, 1.0f)
        v[1] = v[1].coerceIn(-0.5f, 0.5f)
        v[2] = v[2].coerceIn(-0.5f, 0.5f)

        mul3x3Float3(labToLmsMatrix, v)

        v[0] *= v[0] * v[0]
        v[1] *= v[1] * v[1]
        v[2] *= v[2] * v[2]

        mul3x3Float3(lmsToXyzMatrix, v)
        return v
    }

    companion object {
        // The LMS matrix is combined with a white point adaptation between the two given white points
        @JvmField
        val xyzToLmsMatrix = mul3x3(
            floatArrayOf(
                0.8189330101f, 0.0329845436f, 0.0482003018f,
                0.3618667424f, 0.9293118715f, 0.2643662691f,
                -0.1288597137f, 0.0361456387f, 0.6338517070f
            ), chromaticAdaptation(
                Adaptation.Bradford.transform,
                floatArrayOf(0.964212f, 1.0f, 0.8251883f),
                floatArrayOf(0.95042855f, 1.0f, 1.0889004f)
            )
        )

        /**
         * Maps cube-rooted LMS to L, a and b. fromXyz and xyzToPackedColor both apply it after the
         * root step.
         */
        @JvmField
        val lmsToLabMatrix = floatArrayOf(
            0.2104542553f, 1.9779984951f, 0.0259040371f,
            0.7936177850f, -2.4285922050f, 0.7827717662f,
            -0.0040720468f, 0.4505937099f, -0.8086757660f
        )

        /**
         * Derived from xyzToLmsMatrix, so it also undoes the white-point adaptation. It must stay
         * declared after that field because companion properties initialise in order.
         */
        @JvmField
        val lmsToXyzMatrix = inverse3x3(xyzToLmsMatrix)

        /**
         * Inverse of lmsToLabMatrix, applied before cubing in every Lab-to-XYZ method.
         */
        @JvmField
        val labToLmsMatrix = inverse3x3(lmsToLabMatrix)
    }
}
