package app.theme

import cysalix.genesismatrimony.android.R
import kotlin.math.roundToInt
import app.logging.Logger
import com.obvomex.baselibrary.model.CartDetails
import com.obvomex.baselibrary.model.ColorEntry

object ThemeColors {

    // ── Neutral Whites ────────────────────────────────────────────────────────
    val colorWhite    = k1.x_2.e(255,255,255)
    val colorGray250  = k1.x_2.e(250,250,250)
    val colorGray249  = k1.x_2.e(249,249,249)
    val colorGray247  = k1.x_2.e(247,247,247)

    // ── Grays ─────────────────────────────────────────────────────────────────
    val colorGray235  = k1.x_2.e(235,235,235)
    val colorGray228  = k1.x_2.e(228,228,228)
    val colorGray222  = k1.x_2.e(222,222,222)
    val colorGray207  = k1.x_2.e(207,207,207)
    val colorGray176  = k1.x_2.e(176,176,176)
    val colorGray161  = k1.x_2.e(161,161,161)
    val colorGray128  = k1.x_2.e(128,128,128)
    val colorGray111  = k1.x_2.e(111,111,111)
    val colorGray82   = k1.x_2.e(82, 82, 82)
    val colorGray65   = k1.x_2.e(65, 65, 65)
    val colorGray30   = k1.x_2.e(30, 30, 30)
    val colorGray31   = k1.x_2.e(31, 31, 31)
    val colorGray26   = k1.x_2.e(26, 26, 26)

    // ── Blacks & Accent ───────────────────────────────────────────────────────
    val colorBlack    = k1.x_2.e(0,  0,  0)
    val colorRed      = k1.x_2.e(255,77, 95)

    // ── Tints ─────────────────────────────────────────────────────────────────
    val colorMintTint = k1.x_2.e(238,255,244)
    val colorGreen    = k1.x_2.e(74, 177,112)
    val colorRedAlt   = k1.x_2.e(255,77, 95)
    val colorPinkTint = k1.x_2.e(255,241,242)

    // ── Blues ─────────────────────────────────────────────────────────────────
    val colorBlue     = k1.x_2.e(48,  100,249)

    // ── Special ───────────────────────────────────────────────────────────────
    val colorRedAccent = k1.x_2.e(255,77, 95)

    /**
     * Captured once when the object is initialised; later changes to AppTheme.themeMode are seen
     * only if this field is reassigned.
     */
    var themeMode: AppTheme.ThemeMode = AppTheme.themeMode

    val primaryBrandColor: Long
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorWhite
            else -> colorGray26
        }

    val placeholderImageRes: Int
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> R.drawable.img_placeholder_dark
            else -> R.drawable.img_placeholder_light
        }

    val placeholderColor: Long
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorGray128
            else -> colorGray111
        }

    val contentBackground: Long
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorBlack
            else -> colorWhite
        }

    val placeholderIconColor: Long
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorGray128
            else -> colorGray111
        }

    val rewardsLogoRes: Int
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> R.drawable.ic_rewards_logo_dark
            else -> R.drawable.ic_rewards_logo
        }

    fun getToggleColor(isOn: Boolean): Long {
        return if (isOn) colorMintTint else colorPinkTint
    }

    val emptySettingsIconRes: Int
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> R.drawable.ic_empty_settings_dark
            else -> R.drawable.ic_empty_settings
        }

    val mutedTextColor: Long
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorGray30
            else -> colorGray249
        }

    val timeoutImageRes: Int
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> R.drawable.img_timeout_dark
            else -> R.drawable.img_timeout
        }

    val primaryLabelColor: Long
        get() {
            val menuData = AppTheme.primaryColorModel
            // Only the first color entry is used; a null model or null list gives black, but an
            // empty list throws.
            val modelColor = menuData?.colors?.let { parseIconColor(it[0]) } ?: colorBlack
            // In dark mode the model color is ignored.
            return if (themeMode == AppTheme.ThemeMode.DARK) colorWhite else modelColor
        }

    val secondaryLabelColor: Long
        get() {
            val menuData = AppTheme.secondaryColorModel
            val modelColor = menuData?.colors?.let { parseIconColor(it[0]) } ?: colorBlack
            return if (themeMode == AppTheme.ThemeMode.DARK) colorWhite else modelColor
        }

    fun parseIconColor(model: ColorEntry?): Long {
        // A null model or null hexColor gives black.
        val hexString = model?.hexColor ?: return colorBlack
        // Alpha scales the parsed alpha, for example 255 * 0.5 rounds to 128.
        val alpha = model?.alpha ?: 1.0f
        // Strings without '#' are not parsed and give black.
        return if (hexString.startsWith("#")) {
            // parseColor throws on malformed hex; nothing here catches it.
            val parsedColor = android.graphics.Color.parseColor(hexString)
            val currentAlpha = (android.graphics.Color.alpha(parsedColor) * alpha).roundToInt()
            k1.x_2.c(
                android.graphics.Color.red(parsedColor),
                android.graphics.Color.green(parsedColor),
                android.graphics.Color.blue(parsedColor),
                currentAlpha
            )
        } else {
            colorBlack
        }
    }

    val surfaceColor: Long
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorBlack
            else -> colorWhite
        }

    val hintColor: Long
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorGray65
            else -> colorGray235
        }

    fun parseHexColor(hexCode: String): Long {
        // All leading '#' characters are stripped, so "##123456" is accepted.
        val digits = hexCode.dropWhile { it == '#' }
        val colorInt = when (digits.length) {
            6 -> android.graphics.Color.parseColor("#$digits")
            // For 8 digits only the first six are kept, so the trailing pair is dropped and the
            // result is opaque.
            8 -> android.graphics.Color.parseColor("#${digits.substring(0, 6)}")
            else -> android.graphics.Color.parseColor("#FFFFFF")
        }
        return k1.x_2.b(colorInt)
    }

    fun shouldUseFlat(isFlat: Boolean, useBlackTint: Boolean): Boolean {
        Logger.log("Base Library", "-----check Flat ------isFlat - $isFlat ----Black - $useBlackTint")
        return when {
            // Reads AppTheme.themeMode directly, not the cached themeMode field.
            AppTheme.themeMode == AppTheme.ThemeMode.DARK && useBlackTint -> true
            else -> isFlat
        }
    }

    fun formatHexColor(color: Long): String {
        // Alpha is masked off, so the output is always #RRGGBB; for example 0xFF3064F9 gives
        // "#3064F9".
        val rgb = k1.x_2.i(color) and 0xFFFFFF
        return String.format("#%06X", rgb)
    }

    fun pickColor(dark: Long, light: Long, other: k1.v_2?): Long {
        return when (themeMode) {
            AppTheme.ThemeMode.DARK -> dark
            // Only LIGHT honours the override; any other non-dark mode uses light.
            AppTheme.ThemeMode.LIGHT -> other?.a ?: light
            else -> light
        }
    }

    fun pickColorByTheme(dark: Long, light: Long): Long {
        return when (themeMode) {
            AppTheme.ThemeMode.DARK -> dark
            else -> light
        }
    }

    fun pickIconColor(dark: Long, light: Long, other: ColorEntry?): Long {
        return when (themeMode) {
            AppTheme.ThemeMode.DARK -> dark
            AppTheme.ThemeMode.LIGHT -> other?.let { parseIconColor(it) } ?: light
            else -> light
        }
    }

    fun pickHexColor(dark: Long, light: Long, other: String?): Long {
        return when (themeMode) {
            AppTheme.ThemeMode.DARK -> dark
            AppTheme.ThemeMode.LIGHT -> other?.let { parseHexColor(it) } ?: light
            else -> light
        }
    }

    fun createColorModel(dark: Long, light: Long, other: CartDetails?): CartDetails {
        val resolvedColor = when (themeMode) {
            AppTheme.ThemeMode.DARK -> dark
            else -> light
        }
        // The fallback is a single fully opaque color stop with angle 0 and gradientType 1.
        val fallbackModel = CartDetails().apply {
            this.colors = listOf(
                ColorEntry().apply {
                    this.hexColor = formatHexColor(resolvedColor)
                    this.alpha = 1.0f
                }
            )
            this.angle = 0.0f
            this.gradientType = 1
        }
        return when (themeMode) {
            // The caller's model is returned only in LIGHT mode; in dark mode it is replaced by
            // the fallback.
            AppTheme.ThemeMode.LIGHT -> other ?: fallbackModel
            else -> fallbackModel
        }
    }

    fun createDefaultColorModel(other: CartDetails?): CartDetails {
        // Dark mode gives white and light mode gives gray 26.
        return createColorModel(colorWhite, colorGray26, other)
    }

    fun getIconColor(other: ColorEntry?): Long {
        return pickIconColor(colorBlack, colorWhite, other)
    }

    val accentColor: Long
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorBlack
            else -> colorWhite
        }

    val disabledColor: Long
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorGray128
            else -> colorGray111
        }

    val contrastColor: Long
        get() = pickColorByTheme(colorWhite, colorBlack)

    fun createBrush(colorModel: CartDetails?, scope: k1.v_2?): k1.q_2 {
        // Used only when colorModel is null.
        val solidBrush: k1.q_2 = k1.z0_2(pickColor(colorWhite, colorGray26, scope))
        val desiredColor = createDefaultColorModel(colorModel)
        // A non-null colorModel still goes through createDefaultColorModel, so in dark mode it is
        // replaced by the white fallback.
        return if (colorModel != null) BrushFactory.fromColorModel(desiredColor) else solidBrush
    }

    val secondaryBackground: Long
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorGray30
            else -> colorGray249
        }

    val dividerSurface: Long
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorGray82
            else -> colorGray176
        }

    val noPostImageRes: Int
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> R.drawable.img_no_post_dark
            else -> R.drawable.img_no_post
        }

    val noInternetImageRes: Int
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> R.drawable.img_no_internet_dark
            else -> R.drawable.img_no_internet
        }

    val placeholderTextColor: Long
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorWhite
            else -> colorGray26
        }

    fun resolveColor(darkHex: Long, lightHex: Long, colorEntry: ColorEntry?, hexStr: String?): Long {
        val colorFromHex = pickHexColor(darkHex, lightHex, hexStr)
        // A non-null colorEntry always wins over hexStr; hexStr is parsed even when its result is
        // discarded.
        val colorFromFlag = colorEntry?.let { pickIconColor(darkHex, lightHex, it) } ?: colorFromHex
        return colorFromFlag
    }

    val surfaceAccent: Long
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorGray65
            else -> colorGray228
        }

    val radioUncheckedRes: Int
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> R.drawable.ic_radio_unchecked_dark
            else -> R.drawable.ic_radio_unchecked
        }

    val mutedIconColor: Long
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorGray30
            else -> colorGray249
        }

    val backgroundBrushColor: Long
        get() = pickColor(colorWhite, colorGray26, null)
}
