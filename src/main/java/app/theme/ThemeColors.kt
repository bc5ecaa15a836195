/*
 * Supplies the app's colours and theme-dependent drawables. Fixed RGB constants sit at the top.
 * Most getters and pick functions choose between a dark and a light value, or a caller's override
 * in LIGHT mode, by reading the themeMode field. Helpers convert between Compose colours, hex text
 * and ColorEntry values, and build one-stop CartDetails colour models and brushes from them.
 * Palette colours come from AppTheme, and shouldUseFlat reads AppTheme.themeMode directly rather
 * than the local field.
 */
package app.theme

import cysalix.genesismatrimony.android.R
import kotlin.math.roundToInt
import app.logging.Logger
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.model.CartDetails
import com.obvomex.baselibrary.model.ColorEntry

object ThemeColors {

    // ── Neutral Whites ────────────────────────────────────────────────────────
    val colorWhite    = Color(255,255,255)
    val colorGray250  = Color(250,250,250)
    val colorGray249  = Color(249,249,249)
    val colorGray247  = Color(247,247,247)

    // ── Grays ─────────────────────────────────────────────────────────────────
    val colorGray235  = Color(235,235,235)
    val colorGray228  = Color(228,228,228)
    val colorGray222  = Color(222,222,222)
    val colorGray207  = Color(207,207,207)
    val colorGray176  = Color(176,176,176)
    val colorGray161  = Color(161,161,161)
    val colorGray128  = Color(128,128,128)
    val colorGray111  = Color(111,111,111)
    val colorGray82   = Color(82, 82, 82)
    val colorGray65   = Color(65, 65, 65)
    val colorGray30   = Color(30, 30, 30)
    val colorGray31   = Color(31, 31, 31)
    val colorGray26   = Color(26, 26, 26)

    // ── Blacks & Accent ───────────────────────────────────────────────────────
    val colorBlack    = Color(0,  0,  0)
    /**
     * colorRed, colorRedAlt and colorRedAccent hold the same RGB, so they compare equal.
     */
    val colorRed      = Color(255,77, 95)

    // ── Tints ─────────────────────────────────────────────────────────────────
    val colorMintTint = Color(238,255,244)
    val colorGreen    = Color(74, 177,112)
    val colorRedAlt   = Color(255,77, 95)
    val colorPinkTint = Color(255,241,242)

    // ── Blues ─────────────────────────────────────────────────────────────────
    val colorBlue     = Color(48,  100,249)

    // ── Special ───────────────────────────────────────────────────────────────
    val colorRedAccent = Color(255,77, 95)

    /**
     * Copied from AppTheme.themeMode when this object first initializes. The getters below read
     * this copy, so a later theme change reaches them only after this var is reassigned.
     */
    var themeMode: AppTheme.ThemeMode = AppTheme.themeMode

    /**
     * Re-evaluated on each read, like the other theme getters, so reassigning themeMode changes
     * what callers get on their next read; any mode other than DARK takes the light value.
     */
    val primaryBrandColor: Color
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorWhite
            else -> colorGray26
        }

    val placeholderImageRes: Int
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> R.drawable.img_placeholder_dark
            else -> R.drawable.img_placeholder_light
        }

    val placeholderColor: Color
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorGray128
            else -> colorGray111
        }

    val contentBackground: Color
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorBlack
            else -> colorWhite
        }

    val placeholderIconColor: Color
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorGray128
            else -> colorGray111
        }

    val rewardsLogoRes: Int
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> R.drawable.ic_rewards_logo_dark
            else -> R.drawable.ic_rewards_logo
        }

    /**
     * Ignores the theme: on gives the mint tint and off gives the pink tint in both modes.
     */
    fun getToggleColor(isOn: Boolean): Color {
        return if (isOn) colorMintTint else colorPinkTint
    }

    val emptySettingsIconRes: Int
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> R.drawable.ic_empty_settings_dark
            else -> R.drawable.ic_empty_settings
        }

    val mutedTextColor: Color
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorGray30
            else -> colorGray249
        }

    val timeoutImageRes: Int
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> R.drawable.img_timeout_dark
            else -> R.drawable.img_timeout
        }

    /**
     * White in dark mode. Otherwise it is the first entry of AppTheme.darkPalette's colors passed
     * through parseIconColor, or black when the palette or its list is null. The list must not be
     * empty, because it[0] is read without a check.
     */
    val primaryLabelColor: Color
        get() {
            val menuData = AppTheme.darkPalette
            val modelColor = menuData?.colors?.let { parseIconColor(it[0]) } ?: colorBlack
            return if (themeMode == AppTheme.ThemeMode.DARK) colorWhite else modelColor
        }

    /**
     * Same rule as primaryLabelColor, drawing on AppTheme.defaultPalette instead.
     */
    val secondaryLabelColor: Color
        get() {
            val menuData = AppTheme.defaultPalette
            val modelColor = menuData?.colors?.let { parseIconColor(it[0]) } ?: colorBlack
            return if (themeMode == AppTheme.ThemeMode.DARK) colorWhite else modelColor
        }

    /**
     * Scales the hex colour's own alpha by the entry's alpha: "#80FF0000" with alpha 0.5 gives 128
     * × 0.5 = 64, so red at alpha 64. A null entry or hex, or hex without a leading '#', gives
     * black; a null alpha counts as 1.
     */
    fun parseIconColor(model: ColorEntry?): Color {
        val hexString = model?.hex ?: return colorBlack
        val alpha = model?.alpha ?: 1.0f
        return if (hexString.startsWith("#")) {
            // parseColor throws IllegalArgumentException for text it cannot read, and this method
            // does not catch it.
            val parsedColor = android.graphics.Color.parseColor(hexString)
            val currentAlpha = (android.graphics.Color.alpha(parsedColor) * alpha).roundToInt()
            Color(
                android.graphics.Color.red(parsedColor),
                android.graphics.Color.green(parsedColor),
                android.graphics.Color.blue(parsedColor),
                currentAlpha
            )
        } else {
            colorBlack
        }
    }

    val surfaceColor: Color
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorBlack
            else -> colorWhite
        }

    val hintColor: Color
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorGray65
            else -> colorGray235
        }

    /**
     * Strips any leading '#'. Six digits parse as RRGGBB; eight digits keep only their first six,
     * so the result is opaque ("#FF000080" gives red). Any other length gives white.
     */
    fun parseHexColor(hexCode: String): Color {
        val digits = hexCode.dropWhile { it == '#' }
        val colorInt = when (digits.length) {
            6 -> android.graphics.Color.parseColor("#$digits")
            8 -> android.graphics.Color.parseColor("#${digits.substring(0, 6)}")
            else -> android.graphics.Color.parseColor("#FFFFFF")
        }
        return Color(colorInt)
    }

    /**
     * Dark mode plus useBlackTint forces true; in every other case the result is isFlat. Unlike
     * the getters, this reads AppTheme.themeMode, not this object's copy.
     */
    fun shouldUseFlat(isFlat: Boolean, useBlackTint: Boolean): Boolean {
        Logger.log("Base Library", "-----check Flat ------isFlat - $isFlat ----Black - $useBlackTint")
        return when {
            AppTheme.themeMode == AppTheme.ThemeMode.DARK && useBlackTint -> true
            else -> isFlat
        }
    }

    fun formatHexColor(color: Color): String {
        // Masking with 0xFFFFFF drops alpha, so Color(74, 177, 112) becomes "#4AB170" whatever its
        // alpha.
        val rgb = color.toArgb() and 0xFFFFFF
        return String.format("#%06X", rgb)
    }

    /**
     * other overrides light only in LIGHT mode. DARK always gets dark, and any further mode gets
     * light even when other is set.
     */
    fun pickColor(dark: Color, light: Color, other: Color?): Color {
        return when (themeMode) {
            AppTheme.ThemeMode.DARK -> dark
            AppTheme.ThemeMode.LIGHT -> other ?: light
            else -> light
        }
    }

    fun pickColorByTheme(dark: Color, light: Color): Color {
        return when (themeMode) {
            AppTheme.ThemeMode.DARK -> dark
            else -> light
        }
    }

    /**
     * Same choice as pickColor, with the override parsed by parseIconColor.
     */
    fun pickIconColor(dark: Color, light: Color, other: ColorEntry?): Color {
        return when (themeMode) {
            AppTheme.ThemeMode.DARK -> dark
            AppTheme.ThemeMode.LIGHT -> other?.let { parseIconColor(it) } ?: light
            else -> light
        }
    }

    /**
     * Same choice again, with the override parsed by parseHexColor, so a malformed string can
     * throw in LIGHT mode.
     */
    fun pickHexColor(dark: Color, light: Color, other: String?): Color {
        return when (themeMode) {
            AppTheme.ThemeMode.DARK -> dark
            AppTheme.ThemeMode.LIGHT -> other?.let { parseHexColor(it) } ?: light
            else -> light
        }
    }

    /**
     * Builds a one-stop model from the theme's colour at full alpha, with angle 0 and gradientType
     * 1. In LIGHT mode a non-null other is returned as is instead, while DARK ignores it.
     */
    fun createColorModel(dark: Color, light: Color, other: CartDetails?): CartDetails {
        val resolvedColor = when (themeMode) {
            AppTheme.ThemeMode.DARK -> dark
            else -> light
        }
        val fallbackModel = CartDetails().apply {
            this.colors = listOf(
                ColorEntry().apply {
                    this.hex = formatHexColor(resolvedColor)
                    this.alpha = 1.0f
                }
            )
            this.angle = 0.0f
            this.gradientType = 1
        }
        return when (themeMode) {
            AppTheme.ThemeMode.LIGHT -> other ?: fallbackModel
            else -> fallbackModel
        }
    }

    /**
     * White in dark mode and colorGray26 otherwise, unless LIGHT mode supplies other.
     */
    fun createDefaultColorModel(other: CartDetails?): CartDetails {
        return createColorModel(colorWhite, colorGray26, other)
    }

    /**
     * Black in dark mode; in LIGHT mode, other parsed, or white when other is null.
     */
    fun getIconColor(other: ColorEntry?): Color {
        return pickIconColor(colorBlack, colorWhite, other)
    }

    val accentColor: Color
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorBlack
            else -> colorWhite
        }

    val disabledColor: Color
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorGray128
            else -> colorGray111
        }

    val contrastColor: Color
        get() = pickColorByTheme(colorWhite, colorBlack)

    /**
     * A null colorModel gives a solid brush of white in dark mode and colorGray26 otherwise, or
     * scope instead in LIGHT mode. A non-null one goes through createDefaultColorModel, so LIGHT
     * keeps it and DARK swaps in plain white, and then on to ThemeUi.setGradientBrush. The !!
     * throws NullPointerException if that call returns null.
     */
    fun createBrush(colorModel: CartDetails?, scope: Color?): Brush {
        val solidBrush: Brush = SolidColor(pickColor(colorWhite, colorGray26, scope))
        val desiredColor = createDefaultColorModel(colorModel)
        return if (colorModel != null) ThemeUi.setGradientBrush(desiredColor)!! else solidBrush
    }

    // Every caller draws text in it, on the theme's surfaces: dark text on the light theme, light on the dark one.
    val secondaryBackground: Color
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorGray249
            else -> colorGray30
        }

    val dividerSurface: Color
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

    val placeholderTextColor: Color
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorWhite
            else -> colorGray26
        }

    /**
     * A non-null colorEntry decides the result through pickIconColor, and hexStr is then unused.
     * Yet pickHexColor runs first in every case, so in LIGHT mode a malformed hexStr throws even
     * when colorEntry is set.
     */
    fun resolveColor(darkHex: Color, lightHex: Color, colorEntry: ColorEntry?, hexStr: String?): Color {
        val colorFromHex = pickHexColor(darkHex, lightHex, hexStr)
        val colorFromFlag = colorEntry?.let { pickIconColor(darkHex, lightHex, it) } ?: colorFromHex
        return colorFromFlag
    }

    val surfaceAccent: Color
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorGray65
            else -> colorGray228
        }

    val radioUncheckedRes: Int
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> R.drawable.ic_radio_unchecked_dark
            else -> R.drawable.ic_radio_unchecked
        }

    val mutedIconColor: Color
        get() = when {
            themeMode == AppTheme.ThemeMode.DARK -> colorGray30
            else -> colorGray249
        }

    /**
     * White in dark mode and colorGray26 otherwise, the same colour createDefaultColorModel
     * resolves, since the null override never applies.
     */
    val backgroundBrushColor: Color
        get() = pickColor(colorWhite, colorGray26, null)

    /** The "no post" image for the current theme (dark or light), shown when a post is missing. */
    fun noBlogImage(): Int = noPostImageRes

    // Function forms of the theme colours, for callers that read them as getters.
    @JvmName("hintColorOf")
    fun getHintColor(): Color = hintColor

    /**
     * JvmName gives these functions their own JVM names, since each property's getter already
     * compiles to the same get name and signature, which would clash.
     */
    @JvmName("mutedTextColorOf")
    fun getMutedTextColor(): Color = mutedTextColor

    @JvmName("surfaceColorOf")
    fun getSurfaceColor(): Color = surfaceColor

    @JvmName("disabledColorOf")
    fun getDisabledColor(): Color = disabledColor

    /** The screen background: black in dark mode, white otherwise. */
    fun getBackgroundColor(): Color = contentBackground

    @JvmName("noInternetImageResOf")
    fun getNoInternetImageRes(): Int = noInternetImageRes

    /** The button colour model: the current palette, as buttons draw it. */
    fun buttonColors(): CartDetails = createDefaultColorModel(AppTheme.getCurrentBrush())

    /** The screen background as a one-stop colour model. */
    fun backgroundColors(): CartDetails = fromHex(formatHexColor(contentBackground), "1")

    /** A one-stop colour model from hex text and an alpha given as text ("1" is opaque). */
    fun fromHex(hex: String, alpha: String): CartDetails = CartDetails().apply {
        // Only colors is set; the other CartDetails fields keep their defaults, unlike
        // createColorModel, which also sets angle and gradientType.
        colors = listOf(ColorEntry().apply {
            this.hex = hex
            // Alpha text that is not a number, such as "abc", falls back to 1; "0.5" gives 0.5.
            this.alpha = alpha.toFloatOrNull() ?: 1f
        })
    }

    /** Cart icon of the title bar for the theme (light or dark outline); the icon model is not used by the drawable set. */
    fun getCartIcon(model: ColorEntry?): Int = when {
        // Any mode but DARK takes the light outline.
        themeMode == AppTheme.ThemeMode.DARK -> R.drawable.ic_cart_empty_dark
        else -> R.drawable.ic_cart_empty
    }

    /** Icon of the product screen's add-to-cart button. */
    fun addCartIcon(): Int = R.drawable.ic_cart_product_details
}
