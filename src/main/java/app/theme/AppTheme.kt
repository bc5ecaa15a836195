package app.theme

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import app.ui2.ImageShapeSamples
import cysalix.genesismatrimony.android.R
import com.obvomex.baselibrary.model.CartDetails
import com.obvomex.baselibrary.model.ColorEntry
import app.logging.Logger
import kotlin.math.roundToInt

object AppTheme {
    var isEnabled = false
    var isInitialized = false
    var isLoaded = false
    var isCustomized = false

    var lightPalette: CartDetails? = null
    var darkPalette: CartDetails? = null

    var defaultPalette: CartDetails? = null
    var currentPalette: CartDetails? = null

    var fallbackPalette: CartDetails? = null

    var defaultFontSize: Float? = 16f
    var defaultColor: Int? = Color.WHITE
    var defaultFontName: String? = "Poppins-SemiBold"

    var textSize = 0f

    var isRtl = false

    var themeMode: ThemeMode = ThemeMode.LIGHT
        private set

    /**
     * BUILD THE COLOR MODEL OF THE CURRENT PALETTE
     *
     * @return [CartDetails]
     */
    fun getCurrentBrush(): CartDetails? {
        // Both branches build the model from currentPalette, so a null or empty palette is passed
        // through to ThemeColors unchanged.
        if (currentPalette != null && currentPalette?.colors != null && currentPalette?.colors!!.isNotEmpty()) {
            return ThemeColors.createDefaultColorModel(currentPalette)
        } else {
            return ThemeColors.createDefaultColorModel(currentPalette)
        }
    }

    /**
     * GET THE LIGHT PALETTE WHEN IT HAS COLORS, ELSE NULL
     *
     * @return [CartDetails]
     */
    fun getNonEmptyPalette(): CartDetails? {
        // Returns null both when the light palette has no color list and when the list is empty,
        // so callers only ever see a palette with at least one stop.
        return if (lightPalette?.colors != null && lightPalette?.colors!!.isNotEmpty()) {
            lightPalette
        } else {
            null
        }
    }

    /**
     * GET THE COLOR OF THE FIRST STOP OF THE DARK PALETTE (WHITE WHEN THERE IS NO PALETTE)
     *
     * @return [Int]
     */
    fun getFirstStopColor(): Int {
        return if (darkPalette != null) {
            // Only the palette itself is null-checked; a dark palette whose color list is null or
            // empty throws here instead of falling back to white.
            val stop = darkPalette!!.colors?.get(0)
            getStopColor(stop!!)
        } else {
            Color.parseColor("#FFFFFF")
        }
    }

    /**
     * GET PALLETTE COLOR FROM [CartDetails]
     *
     * @return [Int]
     */
    fun getPaletteColor(palette: CartDetails): Int {
        Logger.log("Base Library", "Int - " + palette.colors?.size)
        if (palette.colors != null && palette.colors?.size!! > 0) {
            val stop: ColorEntry? = palette.colors?.get(0)
            Logger.log(
                "Base Library",
                "Int - " + getStopColor(stop) + " - " + stop?.hex
            )
            return getStopColor(stop)
        }

        // -1 is returned when the palette has no stops; as an ARGB int it is the same value as
        // opaque white, so callers cannot tell the two apart.
        return -1
    }

    /**
     * GET [Int] COLOR OF A [ColorEntry] (WHITE WHEN IT CAN NOT BE PARSED)
     *
     * @return [Int]
     */
    fun getStopColor(stopColor: ColorEntry?): Int {
        if (stopColor != null) {
            // A missing alpha counts as fully opaque (1.0).
            val color = parseColorWithAlpha(stopColor.hex, stopColor.alpha ?: 1.0f)
            // Color.WHITE is also -1, so a parsed white falls through to the white fallback below,
            // which gives the same result.
            if (color != -1) {
                return color
            }
        }

        return Color.parseColor("#FFFFFF")
    }

    /**
     * PARSE COLOR & GET [Int]
     *
     * @return [Int]
     */
    fun parseColorWithAlpha(colorStr: String?, alpha: Float): Int {
        // Labels without a leading '#' are never parsed and give opaque white; a '#' label that
        // Color.parseColor rejects throws instead.
        val baseColor = if (colorStr?.startsWith("#") == true) {
            Color.parseColor(colorStr)
        } else {
            return Color.WHITE
        }

        // The stop alpha scales the color's own alpha, e.g. "#80FF0000" (alpha 128) with 0.5 gives
        // 64.
        val alpha = (Color.alpha(baseColor) * alpha).roundToInt()
        val red = Color.red(baseColor)
        val green = Color.green(baseColor)
        val blue = Color.blue(baseColor)

        return Color.argb(alpha, red, green, blue)
    }

    /**
     * LOAD [Typeface] FONT
     *
     * @return [Typeface]
     */
    fun loadFont(fontId: Int, context: Context, resource: Resources): Typeface {
        try {
            var font: Typeface? = null
            var fId = fontId

            // A font id of 0 means no font was given and selects axiforma_regular.
            if (fontId == 0) {
                fId = R.font.axiforma_regular
            }

            font = resource.getFont(fId)

            if (font == null) {
                font = Typeface.DEFAULT
            }

            return font

        } catch (ex: Exception) {
            ex.printStackTrace()
            return Typeface.DEFAULT
        }
    }

    /**
     * LOAD [Typeface] FONT FROM ASSETS
     *
     * @return [Typeface]
     */
    fun loadFontAsset(context: Context, fName: String): Typeface {
        // An empty name loads Poppins-Regular.ttf; any other name gets ".ttf" appended and is
        // looked up under fonts/.
        var fontName = "Poppins-Regular.ttf"
        try {
            if (fName.isNotEmpty()) {
                fontName = "$fName.ttf"
            }

            val font: Typeface? =
                Typeface.createFromAsset(context.assets, "fonts/$fontName")
            if (font != null) {
                return font
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // When the asset can not be loaded, the system default font is used.
        return Typeface.DEFAULT
    }

    /**
     * SET CURRENT THEME MODE AND REFRESH THE SHAPE COLORS
     */
    fun setTheme(color1: ThemeMode) {
        // Both mode holders are set before the shape colors are read, because the ThemeColors
        // getters depend on ThemeColors.themeMode.
        themeMode = color1
        ThemeColors.themeMode = color1

        ImageShapeSamples.containerColor = ThemeColors.getIconColor(null)
        ImageShapeSamples.pageColor = ThemeColors.mutedTextColor
        ImageShapeSamples.borderColor = ThemeColors.surfaceColor
    }

    enum class ThemeMode(val label: String) {
        DARK("Dark"),
        LIGHT("Light"),
        DEFAULT("Default");

        override fun toString(): String {
            return label
        }
    }

    @JvmName("fallbackPaletteOf")
    fun getFallbackPalette(): CartDetails? = fallbackPalette

    // Button colours as AppConfig stores them: currentPalette is the button colour,
    // fallbackPalette the button text colour (AMSButtonComposeView reads both).
    fun buttonBackground(): CartDetails? = getCurrentBrush()

    val textColor: CartDetails?
        get() = fallbackPalette
}
