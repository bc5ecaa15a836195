/*
 * Holds the app's visual style: button and header colors as hex strings and color objects, a
 * header font and app name, a button shape, and 31 optional icon objects for header, listing,
 * profile and setting screens. The methods only read these values. areAllHeaderIconBlack checks
 * one flag across the eight header icons. getHeaderSeparatorColor turns the separator's app data
 * into a color through AppConfig.headerToBrush, and each icon getter passes a DefaultData to that
 * icon's getIcon, falling back to an empty ImageRequest. Nothing changes after construction, so
 * calls may come in any order.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import app.theme2.AppConfig
import com.obvomex.baselibrary.model.ColorEntry
import model.ImageRequest
import java.io.Serializable

/**
 * Every property is a nullable val, so a defaulted color such as button_color is only "#3064f9"
 * when the argument is omitted. Passing null keeps null, and readers must handle that. As a data
 * class, its equals, hashCode and copy cover all constructor properties. Java serialization of an
 * instance also writes every non-null property object, so the nested color and icon types must be
 * Serializable as well, or writing fails with NotSerializableException. The four extra header and
 * button color objects reuse ButtonColorObject and default to null.
 */
data class BaseStyle(
    val button_color: String? = "#3064f9",
    val button_text_color: String? = "#FFFFFF",
    val header_app_name: String? = "",
    val header_font_name: String? = "",
    val header_primary_color: String? = "#3064f9",
    val header_secondary_color: String? = "#FFFFFF",
    val header_primary_color_object: HeaderPrimaryColorObject? = HeaderPrimaryColorObject(),
    val header_secondary_color_object: HeaderSecondaryColorObject? = HeaderSecondaryColorObject(),
    val button_color_object: ButtonColorObject? = ButtonColorObject(),
    val button_text_color_object: ButtonTextColorObject? = ButtonTextColorObject(),
    val header_background_color_object: ButtonColorObject? = null,
    val header_seperator_color_object: ButtonColorObject? = null,
    val header_text_color_object: ButtonColorObject? = null,
    val header_icon_color_object: ButtonColorObject? = null,
    val button_background_color_object: ButtonColorObject? = null,
    val button_shape: String?  = "midround",
    val header_hamburger_menu_icon: IconObject? = null,
    val header_back_icon: IconObject? = null,
    val header_search_icon: IconObject? = null,
    val header_share_icon: IconObject? = null,
    val header_wishlist_icon: IconObject? = null,
    val header_bookmark_icon: IconObject? = null,
    val header_cart_icon: IconObject? = null,
    val header_profile_icon: IconObject? = null,
    val listing_sort_icon: IconObject? = null,
    val listing_filter_icon: IconObject? = null,
    val listing_list_view_icon: IconObject? = null,
    val listing_grid_view_icon: IconObject? = null,
    val profile_reward_icon: IconObject? = null,
    val profile_bookmark_icon: IconObject? = null,
    val profile_wishlist_icon: IconObject? = null,
    val profile_order_history_icon: IconObject? = null,
    val profile_saved_address_icon: IconObject? = null,
    val profile_change_password_icon: IconObject? = null,
    val profile_chat_icon: IconObject? = null,
    val profile_settings_icon: IconObject? = null,
    val profile_logout_icon: IconObject? = null,
    val profile_delete_account_icon: IconObject? = null,
    val setting_push_notifications_icon: IconObject? = null,
    val setting_notification_icon: IconObject? = null,
    val setting_appearance_icon: IconObject? = null,
    val setting_offline_mode_icon: IconObject? = null,
    val setting_site_icon: IconObject? = null,
    val setting_currency_icon: IconObject? = null,
    val setting_language_icon: IconObject? = null,
    val setting_terms_and_conditions_icon: IconObject? = null,
    val setting_chat_icon: IconObject? = null,
) : Serializable{

    // Returns true only when all eight header icon fields are present and each has is_black equal
    // to 1. A null icon turns its comparison into null == 1, which is false, so one missing icon
    // makes the whole result false. The && chain stops at the first icon that fails.
    fun areAllHeaderIconBlack(): Boolean {
        // Example: seven header icons with is_black 1 and header_cart_icon null gives false. All
        // eight with is_black 1 gives true, and an is_black of 0 or any other value counts as not
        // black.
        return header_hamburger_menu_icon?.is_black == 1 &&
                header_back_icon?.is_black == 1 &&
                header_search_icon?.is_black == 1 &&
                header_share_icon?.is_black == 1 &&
                header_wishlist_icon?.is_black == 1 &&
                header_bookmark_icon?.is_black == 1 &&
                header_cart_icon?.is_black == 1 &&
                header_profile_icon?.is_black == 1
    }

    // First color parsed from the separator color's app data, if any.
    fun getHeaderSeparatorColor(): ColorEntry? {
        // Only the separator color object is read. A null object or a null app_data skips parsing
        // and returns null, and a null colors result from headerToBrush also yields null. When the
        // parsed value holds several colors, only the one at index 0 is returned and the rest are
        // ignored.
        return header_seperator_color_object?.app_data?.let { json ->
            AppConfig.headerToBrush(json).colors?.get(0)
        }
    }

    // Each icon getter below follows the same rule. When the icon field is null, or getIcon
    // returns null, the result is ImageRequest() instead of null. Callers therefore always get a
    // non-null request, and missing icons share the same zero-argument request. A new icon field
    // needs its own getter with the same fallback.
    fun getHeaderBackIcon(defaultData: DefaultData): ImageRequest =
        header_back_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getHeaderBookmarkIcon(defaultData: DefaultData): ImageRequest =
        header_bookmark_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getHeaderCartIcon(defaultData: DefaultData): ImageRequest =
        header_cart_icon?.getIcon(defaultData) ?: ImageRequest()

    // Reads header_hamburger_menu_icon, whose field name has the extra word menu that this
    // getter's name leaves out.
    fun getHeaderHamburgerIcon(defaultData: DefaultData): ImageRequest =
        header_hamburger_menu_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getHeaderProfileIcon(defaultData: DefaultData): ImageRequest =
        header_profile_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getHeaderSearchIcon(defaultData: DefaultData): ImageRequest =
        header_search_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getHeaderShareIcon(defaultData: DefaultData): ImageRequest =
        header_share_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getHeaderWishlistIcon(defaultData: DefaultData): ImageRequest =
        header_wishlist_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getListingFilterIcon(defaultData: DefaultData): ImageRequest =
        listing_filter_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getListingGridViewIcon(defaultData: DefaultData): ImageRequest =
        listing_grid_view_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getListingListViewIcon(defaultData: DefaultData): ImageRequest =
        listing_list_view_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getListingSortIcon(defaultData: DefaultData): ImageRequest =
        listing_sort_icon?.getIcon(defaultData) ?: ImageRequest()

    // Header and profile screens keep separate bookmark and wishlist fields. This getter reads
    // profile_bookmark_icon, never header_bookmark_icon, so either one can be missing while the
    // other resolves.
    fun getProfileBookmarkIcon(defaultData: DefaultData): ImageRequest =
        profile_bookmark_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getProfileChangePasswordIcon(defaultData: DefaultData): ImageRequest =
        profile_change_password_icon?.getIcon(defaultData) ?: ImageRequest()

    // profile_chat_icon and setting_chat_icon are separate fields with separate getters, so one
    // may be set while the other falls back to ImageRequest().
    fun getProfileChatIcon(defaultData: DefaultData): ImageRequest =
        profile_chat_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getProfileDeleteAccountIcon(defaultData: DefaultData): ImageRequest =
        profile_delete_account_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getProfileLogoutIcon(defaultData: DefaultData): ImageRequest =
        profile_logout_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getProfileOrderHistoryIcon(defaultData: DefaultData): ImageRequest =
        profile_order_history_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getProfileRewardIcon(defaultData: DefaultData): ImageRequest =
        profile_reward_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getProfileSavedAddressIcon(defaultData: DefaultData): ImageRequest =
        profile_saved_address_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getProfileSettingsIcon(defaultData: DefaultData): ImageRequest =
        profile_settings_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getProfileWishlistIcon(defaultData: DefaultData): ImageRequest =
        profile_wishlist_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getSettingAppearanceIcon(defaultData: DefaultData): ImageRequest =
        setting_appearance_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getSettingChatIcon(defaultData: DefaultData): ImageRequest =
        setting_chat_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getSettingCurrencyIcon(defaultData: DefaultData): ImageRequest =
        setting_currency_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getSettingLanguageIcon(defaultData: DefaultData): ImageRequest =
        setting_language_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getSettingNotificationIcon(defaultData: DefaultData): ImageRequest =
        setting_notification_icon?.getIcon(defaultData) ?: ImageRequest()

    // Reads setting_offline_mode_icon, whose name differs from the getter's, so renaming either
    // side means checking this pairing by hand.
    fun getSettingOfflineIcon(defaultData: DefaultData): ImageRequest =
        setting_offline_mode_icon?.getIcon(defaultData) ?: ImageRequest()

    // Reads the plural field setting_push_notifications_icon, which is distinct from
    // setting_notification_icon used by getSettingNotificationIcon.
    fun getSettingPushNotificationIcon(defaultData: DefaultData): ImageRequest =
        setting_push_notifications_icon?.getIcon(defaultData) ?: ImageRequest()

    fun getSettingSiteIcon(defaultData: DefaultData): ImageRequest =
        setting_site_icon?.getIcon(defaultData) ?: ImageRequest()

    // Getters are ordered alphabetically by name, not by field declaration order. To find the
    // getter for a field, search for the field name used in the getter bodies.
    fun getSettingTermsAndConditionsIcon(defaultData: DefaultData): ImageRequest =
        setting_terms_and_conditions_icon?.getIcon(defaultData) ?: ImageRequest()

}
