package app.math

import java.math.BigDecimal
import java.math.RoundingMode

/** Rounds to two decimals (half up), as amounts and point ratios are shown. */
fun roundFloat(value: Float): Float =
    BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toFloat()
