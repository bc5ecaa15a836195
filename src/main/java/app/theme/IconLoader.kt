/*
 * Holds app-wide icon state in mutable singleton fields and loads icon images into ImageViews.
 * shapeName drives the cornerShape getter that GradientBackground and IconComposable clip to, and
 * it is read again on each access, so a change reaches the next read. The three loaders share one
 * path: they ask ThemeColors.shouldUseFlat whether to tint, set a colour filter on the view, then
 * enqueue a Coil request that writes the image into that view asynchronously.
 */
package app.theme

import android.widget.ImageView
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
import app.logging.Logger
import coil.Coil
import com.obvomex.baselibrary.model.ColorEntry
import model.ImageRequest

object IconLoader {

    /**
     * Only loadIconWithTint reads this flag; the other loaders pass the icon's isBlack in its
     * place.
     */
    var isFlat: Boolean = true


    var colorModel: ColorEntry? = null
    /**
     * Selects the cornerShape; the starting value gives 10 percent corners.
     */
    var shapeName: String = "midround"

    /**
     * All slots start with the placeholder request ImageRequest() until they are reassigned.
     */
    var headerHamburgerIcon: ImageRequest = ImageRequest()
    var headerBackIcon: ImageRequest = ImageRequest()
    var headerSearchIcon: ImageRequest = ImageRequest()
    var headerShareIcon: ImageRequest = ImageRequest()
    var headerWishlistIcon: ImageRequest = ImageRequest()
    var headerCartIcon: ImageRequest = ImageRequest()
    var headerProfileIcon: ImageRequest = ImageRequest()
    var listingSortIcon: ImageRequest = ImageRequest()
    var listingFilterIcon: ImageRequest = ImageRequest()
    var listingListViewIcon: ImageRequest = ImageRequest()
    var listingGridViewIcon: ImageRequest = ImageRequest()
    var profileRewardIcon: ImageRequest = ImageRequest()
    var profileWishlistIcon: ImageRequest = ImageRequest()
    var profileOrderHistoryIcon: ImageRequest = ImageRequest()
    var profileSavedAddressIcon: ImageRequest = ImageRequest()
    var profileChangePasswordIcon: ImageRequest = ImageRequest()
    var profileChatIcon: ImageRequest = ImageRequest()
    var profileSettingsIcon: ImageRequest = ImageRequest()
    var profileLogoutIcon: ImageRequest = ImageRequest()
    var profileDeleteAccountIcon: ImageRequest = ImageRequest()
    var settingPushNotificationIcon: ImageRequest = ImageRequest()
    var settingSiteIcon: ImageRequest = ImageRequest()
    var settingCurrencyIcon: ImageRequest = ImageRequest()
    var settingLanguageIcon: ImageRequest = ImageRequest()
    var settingTermsAndConditionsIcon: ImageRequest = ImageRequest()
    var settingChatIcon: ImageRequest = ImageRequest()
    var settingAppearanceIcon: ImageRequest = ImageRequest()
    var settingOfflineIcon: ImageRequest = ImageRequest()

    /**
     * sharp gives square corners, round gives 30 percent corners, and midround or any other name
     * gives 10 percent of the shorter side.
     */
    val cornerShape: Shape
        get() = when (shapeName) {
            "sharp" -> RectangleShape
            "round" -> RoundedCornerShape(30)
            "midround" -> RoundedCornerShape(10)
            else -> RoundedCornerShape(10)
        }

    /**
     * Because useBlackTint fills both arguments, shouldUseFlat returns it unchanged in either
     * theme. A SrcIn filter of color therefore comes back exactly when useBlackTint is true, and
     * null otherwise.
     */
    fun createTintFilter(color: Color, useBlackTint: Boolean): BlendModeColorFilter? {
        if (ThemeColors.shouldUseFlat(useBlackTint, useBlackTint)) {
            // The same blend mode value goes to both the Q+ path and the PorterDuff path so they
            // stay consistent (the public constructor picks the path).
            val blendMode = BlendMode.SrcIn
            return BlendModeColorFilter(color, blendMode)
        }
        return null
    }

    /**
     * Tints with primaryLabelColor when shouldUseFlat says so, then loads iconModel.url.
     * placeholder and error are resource ids, and -1 skips either one. A null view only logs the
     * url.
     */
    fun loadIconWithTint(view: ImageView?, iconModel: ImageRequest, placeholder: Int, error: Int) {
        val url = iconModel.url
        Logger.log("Base Library", "Url is ---- $url")

        // True in dark mode for an icon marked isBlack; otherwise it is whatever isFlat holds.
        if (ThemeColors.shouldUseFlat(isFlat, iconModel.isBlack)) {
            Logger.log("Base Library", "Changing Icon Color---------------------------")
            if (view != null) {
                view.setColorFilter(ThemeColors.primaryLabelColor.toArgb())
            }
        }

        if (view != null) {
            val imageLoader = Coil.imageLoader(view.context)
            val requestBuilder = coil.request.ImageRequest.Builder(view.context)
            requestBuilder.data(url)
            requestBuilder.target(view)
            
            if (placeholder != -1) requestBuilder.placeholder(placeholder)
            // The error drawable is resolved from the view's resources with no theme, whereas the
            // placeholder passes the id for Coil to resolve.
            if (error != -1) requestBuilder.error(ResourcesCompat.getDrawable(view.resources, error, null))
            imageLoader.enqueue(requestBuilder.build())
        }
    }

    /**
     * Follows the same path as loadIconWithTint but with the caller's colour and no placeholder or
     * error drawable. As in createTintFilter, passing isBlack twice means the tint is applied
     * exactly when iconModel.isBlack is true.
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

        if (view != null) {
            val imageLoader = Coil.imageLoader(view.context)
            val requestBuilder = coil.request.ImageRequest.Builder(view.context)
            requestBuilder.data(url)
            requestBuilder.target(view)
            imageLoader.enqueue(requestBuilder.build())
        }
    }

    /**
     * Loads iconModel's image into view, tinted with color like loadIconTint; the error drawable
     * stands in when the image cannot be loaded (or no url is set).
     */
    fun loadIcon(view: ImageView?, iconModel: ImageRequest, color: Int, error: Int) {
        // A null view returns before anything else, so unlike the other loaders nothing is logged.
        if (view == null) return
        if (ThemeColors.shouldUseFlat(iconModel.isBlack, iconModel.isBlack)) {
            view.setColorFilter(color)
        }
        val requestBuilder = coil.request.ImageRequest.Builder(view.context)
        requestBuilder.data(iconModel.url)
        requestBuilder.target(view)
        if (error != -1) requestBuilder.error(ResourcesCompat.getDrawable(view.resources, error, null))
        Coil.imageLoader(view.context).enqueue(requestBuilder.build())
    }
}
