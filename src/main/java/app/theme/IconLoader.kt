package app.theme

import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.widget.ImageView
import app.logging.Logger
import com.obvomex.baselibrary.model.ColorEntry
import model.ImageRequest

object IconLoader {

    /**
     * Global state shared by every caller; changing it affects all later icon loads and every
     * composable that reads cornerShape.
     */
    var isFlat: Boolean = true


    var colorModel: ColorEntry? = null
    /**
     * Only "sharp", "round" and "midround" are recognised; any other value falls back to the
     * midround radius of 10.
     */
    var shapeName: String = "midround"

    /**
     * All slots start with the placeholder request ImageRequest(0) until they are reassigned.
     */
    var iconSlot1: ImageRequest = ImageRequest(0)
    var iconSlot2: ImageRequest = ImageRequest(0)
    var iconSlot3: ImageRequest = ImageRequest(0)
    var iconSlot4: ImageRequest = ImageRequest(0)
    var iconSlot5: ImageRequest = ImageRequest(0)
    var iconSlot6: ImageRequest = ImageRequest(0)
    var iconSlot7: ImageRequest = ImageRequest(0)
    var iconSlot8: ImageRequest = ImageRequest(0)
    var iconSlot9: ImageRequest = ImageRequest(0)
    var iconSlot10: ImageRequest = ImageRequest(0)
    var iconSlot11: ImageRequest = ImageRequest(0)
    var iconSlot12: ImageRequest = ImageRequest(0)
    var iconSlot13: ImageRequest = ImageRequest(0)
    var iconSlot14: ImageRequest = ImageRequest(0)
    var iconSlot15: ImageRequest = ImageRequest(0)
    var iconSlot16: ImageRequest = ImageRequest(0)
    var iconSlot17: ImageRequest = ImageRequest(0)
    var iconSlot18: ImageRequest = ImageRequest(0)
    var iconSlot19: ImageRequest = ImageRequest(0)
    var iconSlot20: ImageRequest = ImageRequest(0)
    var iconSlot21: ImageRequest = ImageRequest(0)
    var iconSlot22: ImageRequest = ImageRequest(0)
    var iconSlot23: ImageRequest = ImageRequest(0)
    var iconSlot24: ImageRequest = ImageRequest(0)
    var iconSlot25: ImageRequest = ImageRequest(0)
    var iconSlot26: ImageRequest = ImageRequest(0)
    var iconSlot27: ImageRequest = ImageRequest(0)
    var iconSlot28: ImageRequest = ImageRequest(0)

    /**
     * Recomputed on each read, so a change to shapeName takes effect on the next recomposition.
     */
    val cornerShape: k1.w0_2
        get() = when (shapeName) {
            "sharp" -> k1.r0_2.a
            "round" -> i0.g_2.a(30)
            "midround" -> i0.g_2.a(10)
            else -> i0.g_2.a(10)
        }

    fun createTintFilter(color: Long, useBlackTint: Boolean): k1.n_2? {
        // Both arguments are useBlackTint, so the result is true exactly when useBlackTint is
        // true, whatever the theme.
        if (ThemeColors.shouldUseFlat(useBlackTint, useBlackTint)) {
            // The same blend mode value goes to both the Q+ path and the PorterDuff path so they
            // stay consistent.
            val blendMode = 5
            return k1.n_2(
                color,
                blendMode,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Below Q the filter is built from the legacy PorterDuff API instead.
                    k1.o_2.a.a(color, blendMode)
                } else {
                    PorterDuffColorFilter(k1.x_2.i(color), k1.a_2.b(blendMode))
                }
            )
        }
        // Null means the caller should apply no tint.
        return null
    }

    fun loadIconWithTint(view: ImageView?, iconModel: ImageRequest, placeholder: Int, error: Int) {
        val url = iconModel.url
        Logger.log("Base Library", "Url is ---- $url")

        // In dark mode a black-flagged icon is always tinted; otherwise only when the global
        // isFlat is set.
        if (ThemeColors.shouldUseFlat(isFlat, iconModel.isBlack)) {
            Logger.log("Base Library", "Changing Icon Color---------------------------")
            if (view != null) {
                // The filter is set before the load, so the downloaded image appears already
                // tinted.
                view.setColorFilter(k1.x_2.i(ThemeColors.primaryLabelColor))
            }
        }

        if (view != null) {
            val imageLoader = a6.a_2.i(view.context)
            val requestBuilder = l6.f_2.a_2(view.context)
            requestBuilder.c = url
            requestBuilder.e(view)
            
            // -1 means "no placeholder"; any other value is taken as a resource id.
            if (placeholder != -1) requestBuilder.c(placeholder)
            // The error drawable is resolved with a null theme.
            if (error != -1) requestBuilder.b(k3.f_2.a_2.a(view.resources, error, null))
            imageLoader.a(requestBuilder.a())
        }
    }

    /**
     * The tint here depends only on iconModel.isBlack, not on the global isFlat.
     */
    fun loadIconTint(view: ImageView?, iconModel: ImageRequest, color: Int) {
        val url = iconModel.url
        Logger.log("Base Library", "Url is ---- $url")

        if (ThemeColors.shouldUseFlat(iconModel.isBlack, iconModel.isBlack)) {
            Logger.log("Base Library", "Changing Icon Color--------------------------- $color")
            if (view != null) {
                view.setColorFilter(color)
            }
        }

        // A null view skips both the tint and the load entirely.
        if (view != null) {
            val imageLoader = a6.a_2.i(view.context)
            val requestBuilder = l6.f_2.a_2(view.context)
            requestBuilder.c = url
            requestBuilder.e(view)
            imageLoader.a(requestBuilder.a())
        }
    }
}
