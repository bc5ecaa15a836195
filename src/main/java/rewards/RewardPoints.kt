package rewards

import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Points earned for an amount, rounded the way the store's points-and-rewards setting
 * (wc_points_rewards_earn_points_rounding) says: "ceil" up, "floor" down, anything else
 * ("round") to the nearest whole point.
 */
fun roundPoints(rounding: String?, points: Double): Int = when (rounding) {
    "ceil" -> ceil(points).toInt()
    "floor" -> floor(points).toInt()
    else -> points.roundToInt()
}

/** One side of a points ratio such as "1:2" as a number with the given format; "" or junk is 0.0. */
fun String.toDecimal(format: String): Double =
    trim().toDoubleOrNull()?.let { String.format(Locale.ENGLISH, format, it).toDouble() } ?: 0.0
