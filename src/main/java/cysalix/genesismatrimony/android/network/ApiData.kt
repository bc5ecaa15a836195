/*
 * Keeps the app's locally cached state in one private SharedPreferences file,
 * "CMS_SHARED_PREFERENCES", mostly as Gson JSON strings under fixed keys such as "cart_products",
 * "default_data" and "recently_viewed_products". Companion functions do the storage work: savers
 * either serialize an object with Gson or store a JSON string as given, then call apply(), and
 * getters read the key back and parse it, mostly yielding null or an empty list when the key is
 * empty. The cart functions share one JSON array in a read-modify-write cycle: addCartProduct
 * appends or merges, setCartQuantity and removeCartProduct rewrite it, and getCartProducts returns
 * it newest first. A lazily created shared ApiData instance holds in-memory state such as the
 * parsed default data and the last viewed product, and its member functions mostly forward to the
 * companion. applyBaseStyle copies the theme's base style into IconLoader's static icon fields.
 */
package cysalix.genesismatrimony.android.network

import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.authCookies.AuthCookiesData
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem
import cysalix.genesismatrimony.android.network.models.checkoutFields.CheckoutFieldData
import cysalix.genesismatrimony.android.network.models.countries.CountryDataItem
import cysalix.genesismatrimony.android.network.models.defaultData.AppMonetizationData
import cysalix.genesismatrimony.android.network.models.defaultData.AppMonetizationDataItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.network.models.payments.PaymentMethodResponse
import cysalix.genesismatrimony.android.network.models.settings.SettingsData
import cysalix.genesismatrimony.android.network.models.shipping.ShippingMethodResponse
import cysalix.genesismatrimony.android.network.models.userProfile.Billing
import cysalix.genesismatrimony.android.network.models.userProfile.Shipping
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import java.lang.reflect.Type
import app.logging.Logger
import app.pages.PageListItem
import app.theme.IconLoader

/**
 * One object is shared through the companion's instance field; its properties live only in memory,
 * except defaultData, which saveDefaultData both keeps here and stores as text.
 */
class ApiData {



    /**
     * Set by addRecentlyViewedProduct to the product and its attribute string; because it is
     * lateinit, reading it before that call throws UninitializedPropertyAccessException.
     */
    lateinit var selectedProductDetails: Pair<Value, String>

    var categoryChildren: List<PageListItem>? = null

    /**
     * Parsed copy kept by saveDefaultData; the companion's getDefaultData does not read it and
     * parses the stored string again instead.
     */
    var defaultData: DefaultData? = null
    var names: java.util.ArrayList<String>? = null


    /**
     * The storage functions here all open the same private preferences file by name, so a key
     * written by one is visible to the others; apply() updates the in-memory map at once and
     * writes to disk in the background, so a read right after a save already sees the new value.
     */
    companion object {

        @JvmField
        var instance: ApiData? = null

        /**
         * Replaces the shared object outright, so state held by the previous one (defaultData,
         * selectedProductDetails) is no longer what getInstance returns.
         */
        fun setInstance(apiData: ApiData) {
            instance = apiData
        }

        /**
         * An empty string removes the key rather than storing "", so getAuthCookies afterwards
         * reads its default "" and Gson returns null for that empty input.
         */
        fun saveAuthCookies(context: Context, authCookies: String) {
            if (authCookies.isEmpty()) {
                context.getSharedPreferences(
                    "CMS_SHARED_PREFERENCES"
                    , Context.MODE_PRIVATE
                ).edit().remove("auth_cookies").apply()
            } else
                context.getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                ).edit().putString("auth_cookies", authCookies).apply()
        }

        /**
         * Serializes the list as given under "wish_list"; getWishList reads it back as an untyped
         * list, so element types are not kept (numbers come back as Double, objects as maps).
         */
        fun saveWishList(context: Context, arrayList: java.util.ArrayList<*>) {
            val gson = Gson()
            val postString: String = gson.toJson(arrayList)
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit().putString("wish_list", postString).apply()
        }

    

        @JvmStatic
        fun savePostSearch(context: Context, arrayList: java.util.ArrayList<*>) {
            val gson = Gson()
            val postString: String = gson.toJson(arrayList)
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit().putString("postSearch", postString).apply()
        }

        /**
         * Same pattern as savePostSearch, under the key "pageSearch".
         */
        @JvmStatic
        fun savePageSearch(context: Context, arrayList: java.util.ArrayList<*>) {
            val gson = Gson()
            val pageString: String = gson.toJson(arrayList)
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit().putString("pageSearch", pageString).apply()
        }


        /**
         * Same pattern as savePostSearch, under the key "productSearch".
         */
        @JvmStatic
        fun saveProductSearch(context: Context, arrayList: java.util.ArrayList<*>) {
            val gson = Gson()
            val productString: String = gson.toJson(arrayList)
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit().putString("productSearch", productString).apply()
        }

        /**
         * Same pattern as savePostSearch, under the key "customSearch".
         */
        @JvmStatic
        fun saveCustomSearch(context: Context, arrayList: java.util.ArrayList<*>) {
            val gson = Gson()
            val customSearchString: String = gson.toJson(arrayList)
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit().putString("customSearch", customSearchString).apply()
        }

        /**
         * Stored under "billing_countries"; getBillingCountries parses it back through
         * ProductLinesType, so the elements have to serialize as CountryDataItem objects for their
         * fields to come back.
         */
        fun saveBillingCountries(context: Context, BillingData: java.util.ArrayList<*>) {
            val gson = Gson()
            val BillingString: String = gson.toJson(BillingData)
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit().putString("billing_countries", BillingString).apply()
        }

        /**
         * Keeps a locally edited billing address; getLocalBillingData returns null until this has
         * run once.
         */
        fun saveLocalBillingData(context: Context, billing: Billing) {
            val gson = Gson()
            val billingString: String = gson.toJson(billing)
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit().putString("local_billing_data", billingString).apply()
        }

        fun saveLocalShippingData(context: Context, shipping: Shipping) {
            val gson = Gson()
            val shippingString: String = gson.toJson(shipping)
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit().putString("local_shipping_data", shippingString).apply()
        }


        /**
         * Takes any List rather than an ArrayList; getAllCountries reads the array back as
         * CountryDataItem elements.
         */
        fun saveAllCountries(context: Context, data: List<*>) {
            val gson = Gson()
            val countriesString: String = gson.toJson(data)
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit().putString("all_countries", countriesString).apply()
        }

        /**
         * Stored under "shipping_countries" and read back by getShippingCountries as
         * CountryDataItem elements.
         */
        fun saveShippingCountries(context: Context, ShippingData: java.util.ArrayList<*>) {
            val gson = Gson()
            val ShippingString: String = gson.toJson(ShippingData)
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit().putString("shipping_countries", ShippingString).apply()
        }

        /**
         * Stores the settings JSON text as given, without parsing it; getSettingsData parses it
         * later, so malformed text only surfaces there as a Gson exception.
         */
        fun saveSettingsData(context: Context, settingsData: String) {
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES"
                , Context.MODE_PRIVATE
            ).edit().putString("settings_data", settingsData).apply()
        }

        /**
         * Stored verbatim under "user_profile_data"; getUserProfileData parses it as
         * UserProfileData.
         */
        fun saveUserProfileData(context: Context, profileData: String) {
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES"
                , Context.MODE_PRIVATE
            ).edit().putString("user_profile_data", profileData).apply()
        }

        /**
         * With nothing stored, the default "" reaches Gson, which returns null for empty input;
         * that is why the result is nullable.
         */
        fun getUserProfileData(context: Context): UserProfileData? {
            val mCodes = java.lang.String.valueOf(
                context.getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
                    .getString("user_profile_data", "")
            )
            return Gson().fromJson(
                mCodes,
                UserProfileData::class.java
            )
        }

        /**
         * Returns null when nothing has been saved, otherwise the Billing object written by
         * saveLocalBillingData.
         */
        fun getLocalBillingData(context: Context): Billing? {
            val mCodes = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("local_billing_data", "").toString()
            if (mCodes.isEmpty()) {
                return null
            }

            return Gson().fromJson(
                mCodes.toString(),
                Billing::class.java
            )
        }

        /**
         * Returns null when nothing has been saved, otherwise the Shipping object written by
         * saveLocalShippingData.
         */
        fun getLocalShippingData(context: Context): Shipping? {
            val mCodes = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("local_shipping_data", "").toString()
            if (mCodes.isEmpty()) {
                return null
            }

            return Gson().fromJson(
                mCodes.toString(),
                Shipping::class.java
            )
        }

        /**
         * Parses the cookie JSON stored by saveAuthCookies; after an empty save the key is gone,
         * the default "" is read and Gson yields null.
         */
        fun getAuthCookies(context: Context): AuthCookiesData? {
            val mCodes = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("auth_cookies", "").toString()
            return Gson().fromJson(
                mCodes,
                AuthCookiesData::class.java
            )
        }

        /**
         * Always returns a list, never null; its elements are whatever Gson builds for an untyped
         * array (strings, Double numbers, maps for objects).
         */
        fun getWishList(context: Context): java.util.ArrayList<*> {
            val mCodes = java.lang.String.valueOf(
                context.getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
                    .getString("wish_list", "")
            )
            val gson = Gson()

            var productList: java.util.ArrayList<*> = java.util.ArrayList<Any>()
            // The literal "0" is handled like an empty value; any other non-empty text is parsed,
            // and malformed JSON throws from Gson because nothing here catches it.
            if (mCodes != "0" && mCodes.length > 0) {
                productList = gson.fromJson(
                    mCodes,
                    java.util.ArrayList::class.java
                )
            }
            return productList
        }


        /**
         * Reads the raw string stored by saveLoginData; no saved login gives "" and so null, while
         * a stored string that is not valid JSON makes Gson throw.
         */
        fun getLoginData(context: Context): LoginData? {
            val mCodes = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("login_data", "").toString()
            return Gson().fromJson(
                mCodes,
                LoginData::class.java
            )
        }

        /**
         * The DashboardData written by saveDashboardData, or null when the key is empty.
         */
        fun getDashboardData(context: Context): DashboardData? {
            val mCodes = java.lang.String.valueOf(
                context.getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
                    .getString("dashboard_data", "")
            )

            if (mCodes.isEmpty()) {
                return null
            }

            return Gson().fromJson(
                mCodes,
                DashboardData::class.java
            )
        }

        /**
         * Walks theme, app_settings, post_settings and the flag with safe calls; a missing level
         * gives null, which never equals 1, so the result is true only when the flag converts to
         * exactly 1. Example: a flag of 1 gives true, while 0 or an absent flag gives false.
         */
        fun isWebViewInterfaceEnabled(data: DefaultData): Boolean {
            return data.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.toInt() == 1
        }

        /**
         * Reparses the stored "default_data" text on every call rather than returning the
         * instance's defaultData field.
         */
        fun getDefaultData(context: Context): DefaultData {
            val mCodes = java.lang.String.valueOf(
                context.getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
                    .getString("default_data", "")
            )
            return Gson().fromJson(
                mCodes,
                DefaultData::class.java
            )
        }

        /**
         * Parsed as AppMonetizationData, which the return type shows is an ArrayList of
         * AppMonetizationDataItem; the items come back in the order saveAppMonetizationData wrote
         * them.
         */
        fun getAppMonetizationData(context: Context): java.util.ArrayList<AppMonetizationDataItem>? {
            var mCodes = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("app_monetization_data", "").toString()
            if (mCodes.isEmpty()) {
                return null
            }
            return Gson().fromJson(
                mCodes,
                AppMonetizationData::class.java
            )
        }

        /**
         * Sorts the items ascending by ad_position parsed as Int before storing, e.g. positions
         * "3", "1", "2" are stored in the order 1, 2, 3; sortedBy returns a new list and leaves
         * data itself untouched.
         */
        fun saveAppMonetizationData(context: Context, data: AppMonetizationData) {

            var sortedData: List<AppMonetizationDataItem> = data

            // If any ad_position is not an integer, toInt throws, the exception is printed and the
            // original unsorted list is stored, so one bad position cancels sorting for the whole
            // list.
            try {
                sortedData = data.sortedBy { item ->
                    item.ad_position.toInt()
                }

            } catch (e: Exception) {

                e.printStackTrace();
            }


            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES"
                , Context.MODE_PRIVATE
            ).edit().putString(
                "app_monetization_data"
                , Gson().toJson(
                    sortedData
                )
            ).apply()
        }

        /**
         * Writes the whole CheckoutFieldData as JSON under "checkout_fields_data", the key that
         * getCheckoutFieldData, isBillingFieldShown and getCheckoutFieldsData read.
         */
        fun saveCheckoutFieldData(context: Context, checkoutFieldData: CheckoutFieldData) {
            val gson = Gson()
            val userString: String = gson.toJson(checkoutFieldData)
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit().putString("checkout_fields_data", userString).apply()
        }

        /**
         * Stored verbatim; getLoginData parses it as LoginData.
         */
        fun saveLoginData(context: Context, loginData: String) {
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit().putString("login_data", loginData).apply()
        }

        /**
         * Returns null when "payment_method_response" is empty, otherwise the parsed
         * PaymentMethodResponse.
         */
        fun getPaymentMethodResponse(context: Context): PaymentMethodResponse? {
            var mCodes = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("payment_method_response", "").toString()
            if (mCodes.isEmpty()) {
                return null
            }
            return Gson().fromJson(
                mCodes,
                PaymentMethodResponse::class.java
            )
        }

        /**
         * Reads the list written by saveMorePages; an empty key yields an empty list.
         */
        fun getMorePages(context: Context): java.util.ArrayList<Value> {
            var morePages = java.util.ArrayList<Value>()
            val morePagesString = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("more_pages", "").toString()
            if (morePagesString.length > 0) {
                // The anonymous TypeToken keeps the element type Value, which Java erases at run
                // time; without it Gson would build generic maps instead of Value objects.
                val type: Type = object : TypeToken<java.util.ArrayList<Value?>?>() {}.type
                morePages = Gson().fromJson(morePagesString, type)
            }
            return morePages
        }

        /**
         * If data, its theme or its base style is null, nothing is assigned and IconLoader keeps
         * whatever values an earlier call left there.
         */
        fun applyBaseStyle(data: DefaultData?) {
            if (data != null) {
                val theme = data.theme

                if (theme != null) {
                    val baseStyle = theme.base_style

                    if (baseStyle != null) {
                        // isFlat, colorModel and shapeName come from the base style alone; the
                        // icon getters below also take the whole DefaultData.
                        IconLoader.isFlat = baseStyle.areAllHeaderIconBlack()
                        IconLoader.colorModel = baseStyle.getHeaderSeparatorColor()
                        // A missing button_shape falls back to "midround".
                        IconLoader.shapeName = baseStyle.button_shape ?: "midround"

                        IconLoader.headerHamburgerIcon = baseStyle.getHeaderHamburgerIcon(data)

                        IconLoader.headerBackIcon = baseStyle.getHeaderBackIcon(data)

                        IconLoader.headerSearchIcon = baseStyle.getHeaderSearchIcon(data)

                        IconLoader.headerShareIcon = baseStyle.getHeaderShareIcon(data)

                        IconLoader.headerWishlistIcon = baseStyle.getHeaderWishlistIcon(data)

                        baseStyle.getHeaderBookmarkIcon(data)

                        IconLoader.headerCartIcon = baseStyle.getHeaderCartIcon(data)

                        IconLoader.headerProfileIcon = baseStyle.getHeaderProfileIcon(data)


                        //Listing
                        IconLoader.listingSortIcon = baseStyle.getListingSortIcon(data)

                        IconLoader.listingFilterIcon = baseStyle.getListingFilterIcon(data)

                        IconLoader.listingListViewIcon = baseStyle.getListingListViewIcon(data)

                        IconLoader.listingGridViewIcon = baseStyle.getListingGridViewIcon(data)

                        //Profile
                        IconLoader.profileRewardIcon = baseStyle.getProfileRewardIcon(data)

                        baseStyle.getProfileBookmarkIcon(data)

                        IconLoader.profileWishlistIcon = baseStyle.getProfileWishlistIcon(data)

                        IconLoader.profileOrderHistoryIcon = baseStyle.getProfileOrderHistoryIcon(data)

                        IconLoader.profileSavedAddressIcon = baseStyle.getProfileSavedAddressIcon(data)

                        IconLoader.profileChangePasswordIcon = baseStyle.getProfileChangePasswordIcon(data)

                        IconLoader.profileChatIcon = baseStyle.getProfileChatIcon(data)

                        IconLoader.profileSettingsIcon = baseStyle.getProfileSettingsIcon(data)

                        IconLoader.profileLogoutIcon = baseStyle.getProfileLogoutIcon(data)

                        IconLoader.profileDeleteAccountIcon = baseStyle.getProfileDeleteAccountIcon(data)

                        //Settings

                        IconLoader.settingPushNotificationIcon = baseStyle.getSettingPushNotificationIcon(data)

                        baseStyle.getSettingNotificationIcon(data)

                        IconLoader.settingSiteIcon = baseStyle.getSettingSiteIcon(data)

                        IconLoader.settingCurrencyIcon = baseStyle.getSettingCurrencyIcon(data)

                        IconLoader.settingLanguageIcon = baseStyle.getSettingLanguageIcon(data)

                        IconLoader.settingTermsAndConditionsIcon = baseStyle.getSettingTermsAndConditionsIcon(data)

                        IconLoader.settingChatIcon = baseStyle.getSettingChatIcon(data)

                        IconLoader.settingAppearanceIcon = baseStyle.getSettingAppearanceIcon(data)

                        IconLoader.settingOfflineIcon = baseStyle.getSettingOfflineIcon(data)

                    }
                }
            }
        }

        /**
         * Parses the settings JSON saved by saveSettingsData, returning null when the key is
         * empty.
         */
        fun getSettingsData(context: Context): SettingsData? {
            val mCodes =
                java.lang.String.valueOf(
                    context.getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )
                        .getString("settings_data", "")
                )
            if (mCodes!!.isEmpty()) {
                return null
            }
            return Gson().fromJson(
                mCodes,
                SettingsData::class.java
            )
        }

        /**
         * ProductLinesType supplies the ArrayList<CountryDataItem?> type; an empty key returns a
         * new empty list, while malformed JSON is not caught and throws from Gson.
         */
        fun getBillingCountries(context: Context): List<CountryDataItem> {
            val billingCountriesString = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("billing_countries", "").toString()
            var billingCountries: List<CountryDataItem> = ArrayList()
            if (billingCountriesString.length > 0) billingCountries =
                Gson().fromJson(billingCountriesString, ProductLinesType().type)
            return billingCountries
        }

        /**
         * Same parsing as getBillingCountries, but from "all_countries", written by
         * saveAllCountries.
         */
        fun getAllCountries(context: Context): List<CountryDataItem> {
            val billingCountriesString = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("all_countries", "").toString()
            var allCountries: List<CountryDataItem> = ArrayList()
            if (billingCountriesString.length > 0) allCountries =
                Gson().fromJson(billingCountriesString, ProductLinesType().type)
            return allCountries
        }

        /**
         * Same parsing as getBillingCountries, but from "shipping_countries", written by
         * saveShippingCountries.
         */
        fun getShippingCountries(context: Context): List<CountryDataItem> {
            val shippingCountriesString = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("shipping_countries", "").toString()
            var shippingCountries: List<CountryDataItem> = ArrayList()
            if (shippingCountriesString.length > 0) shippingCountries =
                Gson().fromJson(shippingCountriesString, ProductLinesType().type)
            return shippingCountries
        }

        /**
         * Collects every stored cart item with the given id and returns the last one's quantity
         * parsed as Int. Example: items with id 7 and quantities "1" then "3" (say, with different
         * attributes) give 3; no match, an empty cart or unparsable cart JSON give 0.
         */
        fun getQuantityOfProductAddedInCart(id: Int, context: Context): Int {
            val gson = Gson()
            var quantity = 0
            val cartProductsString = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("cart_products", "").toString()
            var cartProducts: java.util.ArrayList<CartProductItem?> = java.util.ArrayList()
            if (cartProductsString.length > 0) {
                val type =
                    object : TypeToken<java.util.ArrayList<CartProductItem?>?>() {}.type
                cartProducts = try {
                    gson.fromJson(cartProductsString, type)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    java.util.ArrayList()
                }
            }
            if (!cartProducts.isEmpty()) {
                val productItemsFound = java.util.ArrayList<CartProductItem?>()
                for (cartProductItem in cartProducts) {
                    // A null element in the stored array throws here, since !! is applied before
                    // the ids are compared.
                    if (cartProductItem!!.id == id) {
                        productItemsFound.add(cartProductItem)
                    }
                }
                if (!productItemsFound.isEmpty()) {
                    val foundProduct: CartProductItem? = productItemsFound.last()
                    // quantity is stored as a String, so a non-numeric value throws
                    // NumberFormatException from toInt.
                    quantity = foundProduct!!.quantity.toInt()
                }
            }
            return quantity
        }

        /**
         * addCartProduct appends new lines at the end, so reversing gives newest first;
         * removeCartProduct applies the same reversal, so a position taken from this list points
         * at the same item there. Unparsable cart JSON returns an empty list.
         */
        fun getCartProducts(context: Context): java.util.ArrayList<CartProductItem> {
            val gson = Gson()
            val cartProductsString = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("cart_products", "").toString()
            var cartProducts: java.util.ArrayList<CartProductItem> = java.util.ArrayList()
            if (cartProductsString.length > 0) {
                val type =
                    object : TypeToken<java.util.ArrayList<CartProductItem?>?>() {}.type
                cartProducts = try {
                    gson.fromJson(cartProductsString, type)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    return java.util.ArrayList()
                }
            }
            // A one-item list is returned as parsed, since reversing it would change nothing.
            if (!cartProducts.isEmpty() && cartProducts.size != 1) {
                cartProducts = cartProducts.reversed() as java.util.ArrayList<CartProductItem>
            }
            return cartProducts
        }

        /**
         * Reads "category_child_list" through a TypeToken so the elements are PageListItem
         * objects; an empty key gives an empty list.
         */
        fun getCategoryChildList(context: Context): List<PageListItem?> {
            val categoryChildString = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("category_child_list", "").toString()
            var categoryChildList: java.util.ArrayList<PageListItem> = java.util.ArrayList()
            if (categoryChildString.length > 0) {
                val type: Type = object : TypeToken<java.util.ArrayList<PageListItem?>?>() {}.type
                categoryChildList =
                    Gson().fromJson(categoryChildString, type)
            }
            return categoryChildList
        }

        fun getRecentlyViewedProducts(context: Context): ArrayList<Value> {
            val gson = Gson()
            val recentlyViewedProductsString = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("recently_viewed_products", "").toString()
            // Logs the raw stored JSON under the tag "PRODUCTS" before parsing.
            Logger.log("PRODUCTS", recentlyViewedProductsString)
            var recentlyViewedProducts: java.util.ArrayList<Value> = java.util.ArrayList()
            if (recentlyViewedProductsString.length > 0) {
                // Unparsable JSON returns an empty list; otherwise the list keeps the
                // most-recent-first order that addRecentlyViewedProduct writes.
                recentlyViewedProducts = try {
                    gson.fromJson(
                        recentlyViewedProductsString,
                        object : TypeToken<java.util.ArrayList<Value>>() {}.type
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    return java.util.ArrayList()
                }
            }
            return recentlyViewedProducts
        }

        /** Stores the shipping method picked for the order, read back by getShippingMethodResponse. */
        fun setShippingMethodResponse(context: Context, shippingMethod: ShippingMethodResponse) {
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit().putString("shipping_method_response", Gson().toJson(shippingMethod)).apply()
        }

        /** Stores the order's product lines (JSON) as sent for the shipping methods. */
        fun setProductLinesData(context: Context, productLines: String) {
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit().putString("product_lines_data", productLines).apply()
        }

        /**
         * Reads back what setShippingMethodResponse stored, or null when nothing has been stored.
         */
        fun getShippingMethodResponse(context: Context): ShippingMethodResponse? {
            var mCodes = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("shipping_method_response", "").toString()
            if (mCodes.isEmpty()) {
                return null
            }
            return Gson().fromJson(
                mCodes,
                ShippingMethodResponse::class.java
            )
        }

        /**
         * Serializes the dashboard under "dashboard_data", replacing any earlier copy;
         * getDashboardData parses it back.
         */
        fun saveDashboardData(context: Context, dashboardData: DashboardData) {
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES"
                , Context.MODE_PRIVATE
            ).edit().putString(
                "dashboard_data", Gson().toJson(
                    dashboardData
                )
            ).apply()
        }

        /**
         * Creates the shared object on the first call and returns that same object afterwards,
         * unless setInstance or apiDataAccessor replaces it.
         */
        fun getInstance(): ApiData {
            if (instance == null) {
                instance =
                    ApiData()
            }
            return instance!!
        }

        /**
         * Sets the quantity string of the first cart item with the given id. Returns false only
         * when the cart key is empty, after a short toast (duration 0 is Toast.LENGTH_SHORT);
         * otherwise returns true, even when no item has that id.
         */
        fun setCartQuantity(
            context: Context,
            cartProductId: Int,
            quantity: String
        ): Boolean {
            val gson = Gson()
            val cartProductsString = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("cart_products", "").toString()
            var cartProducts: java.util.ArrayList<CartProductItem> = java.util.ArrayList()
            if (cartProductsString.isEmpty()) {
                Toast.makeText(
                    context, context.getResources()
                        .getString(R.string.error_updating_quantity), 0
                ).show()
                return false
            } else {
                val type =
                    object : TypeToken<java.util.ArrayList<CartProductItem?>?>() {}.type
                cartProducts = try {
                    gson.fromJson(cartProductsString, type)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    java.util.ArrayList()
                }
            }
            // indexOfFirst gives -1 for no match, so only an existing item is updated; the list is
            // written back either way.
            val index = cartProducts.indexOfFirst { item -> item.id == cartProductId }
            if (index >= 0) cartProducts[index].quantity = quantity
            val cartProductsStringNew: String = gson.toJson(cartProducts)
            val editor: SharedPreferences.Editor = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit()
            editor.putString("cart_products", cartProductsStringNew)
            editor.apply()
            return true
        }

        /**
         * Merges with an existing line when name, id and attributes all match, otherwise appends,
         * so the same product with different attributes stays a separate line.
         */
        fun addCartProduct(context: Context, cartItem: CartProductItem) {
            val gson = Gson()
            val cartProductsString = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("cart_products", "").toString()
            // First item ever: the key is empty, so a new one-element array is written and the
            // merge path is skipped.
            if (cartProductsString.isEmpty()) {
                val listItem: java.util.ArrayList<CartProductItem> = java.util.ArrayList<CartProductItem>()
                listItem.add(cartItem)
                val cartString: String = gson.toJson(listItem)
                context.getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                ).edit().putString("cart_products", cartString).apply()
                return
            }
            val type =
                object : TypeToken<java.util.ArrayList<CartProductItem?>?>() {}.type
            var cartProducts: java.util.ArrayList<CartProductItem> = java.util.ArrayList()
            cartProducts = try {
                gson.fromJson(cartProductsString, type)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                java.util.ArrayList<CartProductItem>()
            }
            val index = cartProducts.indexOfFirst { item ->
                item.name == cartItem.name
                    && item.id == cartItem.id
                    && item.attributes == cartItem.attributes
            }
            // Quantities are Strings added as Ints, e.g. a stored "2" plus an added "3" becomes
            // "5"; price and oldPrice take the added item's values, so the latest price wins.
            if (index >= 0) {
                cartProducts[index].quantity =
                    (cartProducts[index].quantity.toInt() + cartItem.quantity.toInt()).toString()
                cartProducts[index].price = cartItem.price
                cartProducts[index].oldPrice = cartItem.oldPrice
            } else cartProducts.add(cartItem)
            val cartProductsStringNew: String = gson.toJson(cartProducts)
            val editor: SharedPreferences.Editor = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit()
            editor.putString("cart_products", cartProductsStringNew)
            editor.apply()
        }

        /**
         * position indexes the newest-first order that getCartProducts returns, which is why the
         * parsed list is reversed before removeAt.
         */
        fun removeCartProduct(position: Int, context: Context) {
            val gson = Gson()
            val cartProductsString = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("cart_products", "").toString()
            val type =
                object : TypeToken<java.util.ArrayList<CartProductItem?>?>() {}.type
            var cartProducts: java.util.ArrayList<CartProductItem> = java.util.ArrayList()
            cartProducts = try {
                gson.fromJson(cartProductsString, type)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                java.util.ArrayList<CartProductItem>()
            }
            if (!cartProducts.isEmpty() && cartProducts.size != 1) {
                cartProducts = cartProducts.reversed() as java.util.ArrayList<CartProductItem>
            }
            // An out-of-range position throws IndexOutOfBoundsException, which is caught and
            // printed, so no item is removed and the list is still written back.
            try {
                cartProducts.removeAt(position)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            val newCartProducts: String = gson.toJson(cartProducts)
            val editor: SharedPreferences.Editor = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit()
            editor.putString("cart_products", newCartProducts)
            editor.apply()
        }


        /** The shared instance, created on first use (same as [getInstance]). */
        fun instance(): ApiData = getInstance()
        /** Makes sure the shared instance exists; callers then use the companion's calls. */
        fun initInstance() {
            getInstance()
        }

        /** The shared instance, under the name some checkout screens use. */
        var apiDataAccessor: ApiData?
            get() = instance
            set(value) {
                instance = value
            }
    }

    /**
     * Instance forms that forward to the companion, so callers holding the shared object reach the
     * same stored data.
     */
    fun getDefaultData(context: Context): DefaultData = Companion.getDefaultData(context)

    fun getSettingsData(context: Context): SettingsData? = Companion.getSettingsData(context)

    /**
     * Parses the JSON into the instance's defaultData and stores the raw text under
     * "default_data"; malformed JSON throws from Gson before either happens, so the field and
     * storage keep their old values.
     */
    fun saveDefaultData(context: Context, defaultData: String) {
        val defaultDataObj: DefaultData? =
            Gson().fromJson(
                defaultData,
                DefaultData::class.java
            )
        this.defaultData = defaultDataObj
        context.getSharedPreferences(
            "CMS_SHARED_PREFERENCES"
            , Context.MODE_PRIVATE
        ).edit().putString("default_data", defaultData).apply()
    }

    var isReady = false

    var enabled = false

    /** Set by the cart when the store ships to no country; the checkout then asks for no shipping address. */
    var shippingDisabled = false

    var pageNumber: Int = 1


    /**
     * Records the product as the selected one, then moves it to the front of the stored recently
     * viewed list.
     */
    fun addRecentlyViewedProduct(
        context: Context,
        product: Value,
        attributes: String
    ) {
        selectedProductDetails = Pair(product, attributes)
        val gson = Gson()
        val recentlyViewedProductsString =
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("recently_viewed_products", "")
                .toString()
        // First view ever: the stored list becomes just this product.
        if (recentlyViewedProductsString.isEmpty()) {
            val list = ArrayList<Value>()
            list.add(product)
            val newCartProducts = gson.toJson(
                list
            )
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).edit().putString("recently_viewed_products", newCartProducts.toString()).apply()
        } else {
            val type =
                object : TypeToken<java.util.ArrayList<Value?>?>() {}.type
            var cartProducts: ArrayList<Value> = ArrayList()
            try {
                cartProducts = gson.fromJson<Any>(recentlyViewedProductsString, type) as ArrayList<Value>
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                cartProducts = java.util.ArrayList()
            }
            // Drops stored entries that are the same product, its child (parent_id equal to
            // product.id) or its parent (id equal to product.parent_id); the i < size check is
            // needed because removeAt shortens the list while the loop runs.
            for (i in cartProducts.indices) if (i < cartProducts.size) if (cartProducts[i].id == product.id || cartProducts[i].parent_id != null && cartProducts[i].parent_id == product.id || cartProducts[i].id != null && cartProducts[i].id == product.parent_id) cartProducts.removeAt(i)
            // Inserting at index 0 keeps the latest view first; nothing here caps the list's
            // length.
            cartProducts.add(
                0,
                product
            )
            val newCartProducts = gson.toJson(
                cartProducts
            )
            val pref: SharedPreferences = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES"
                , Context.MODE_PRIVATE
            )
            val editor: SharedPreferences.Editor = pref.edit()
            editor.putString(
                "recently_viewed_products",
                newCartProducts.toString()
            )
            editor.apply()
        }
    }


    /** Reaches the shared instance as ApiData.ApiDataAccessor.getInstance() (creates it on first use). */
    object ApiDataAccessor {
        fun getInstance(): ApiData = ApiData.getInstance()
    }

    // Instance forms of the companion's stored-data calls, for callers that go through getInstance().
    fun setCartQuantity(context: Context, cartProductId: Int, quantity: String): Boolean =
        Companion.setCartQuantity(context, cartProductId, quantity)

    fun getLoginData(context: Context): LoginData? = Companion.getLoginData(context)

    fun getAllCountries(context: Context): List<CountryDataItem> = Companion.getAllCountries(context)

    fun saveUserProfileData(context: Context, profileData: String) =
        Companion.saveUserProfileData(context, profileData)

    fun saveLocalBillingData(context: Context, billing: Billing) = Companion.saveLocalBillingData(context, billing)

    fun saveLocalShippingData(context: Context, shipping: Shipping) =
        Companion.saveLocalShippingData(context, shipping)

    /** The field-editor plugin's checkout fields as saved by saveCheckoutFieldData, or "" when none are stored. */
    fun getCheckoutFieldData(context: Context): String =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("checkout_fields_data", "") ?: ""

    /**
     * Whether the billing form shows the named field: a field the field-editor plugin lists is shown
     * unless it is disabled there; without plugin data every field is shown.
     */
    private fun isBillingFieldShown(context: Context, fieldName: String): Boolean {
        // Empty text means no plugin data was saved, so the field is shown.
        val dataString = getCheckoutFieldData(context)
        if (dataString.isEmpty()) return true
        // Unparsable text also counts as no plugin data: fields becomes null and the field is
        // shown.
        val fields = try {
            Gson().fromJson(dataString, CheckoutFieldData::class.java)?.checkout_billing_fields
        } catch (e: Exception) {
            null
        }
        val field = fields?.firstOrNull { it.field_name == fieldName } ?: return true
        // Only an explicit false hides the field; a null isEnabled counts as enabled.
        return field.isEnabled != false
    }

    /**
     * Each of these three checks looks up one billing field name; e.g. if the stored billing
     * fields list billing_phone with isEnabled false, getFetchPhone returns false while the name
     * and email checks stay true unless those fields are disabled too.
     */
    fun getFetchName(context: Context): Boolean = isBillingFieldShown(context, "billing_first_name")

    fun getFetchPhone(context: Context): Boolean = isBillingFieldShown(context, "billing_phone")

    fun getFetchEmail(context: Context): Boolean = isBillingFieldShown(context, "billing_email")

    /**
     * What the customer typed into the field-editor plugin's checkout fields, as order meta entries
     * (field name, input); fields left empty are skipped.
     */
    fun getCheckoutFieldsData(context: Context): ArrayList<cysalix.genesismatrimony.android.network.models.rewards.RewardLines> {
        val lines = ArrayList<cysalix.genesismatrimony.android.network.models.rewards.RewardLines>()
        val dataString = getCheckoutFieldData(context)
        if (dataString.isEmpty()) return lines
        // Unparsable JSON returns the empty list instead of throwing.
        val data = try {
            Gson().fromJson(dataString, CheckoutFieldData::class.java)
        } catch (e: Exception) {
            null
        } ?: return lines
        // Billing, shipping and additional fields are walked in that order, with missing groups
        // dropped by listOfNotNull; each kept field becomes RewardLines(field_name, userInput).
        // Example: a field with input "yes" and another with empty input give one line.
        listOfNotNull(data.checkout_billing_fields, data.checkout_shipping_fields, data.checkout_additional_fields)
            .flatten()
            .filter { !it.field_name.isNullOrEmpty() && !it.userInput.isNullOrEmpty() }
            .forEach { lines.add(cysalix.genesismatrimony.android.network.models.rewards.RewardLines(it.field_name, it.userInput)) }
        return lines
    }

    // The wishlist's product ids (as strings), read from the instance.
    fun getWishlistIds(context: Context): java.util.ArrayList<*> = Companion.getWishList(context)

    // The locally saved billing address, read from the instance.
    fun getBilling(context: Context): Billing? = Companion.getLocalBillingData(context)

    fun saveCheckoutFieldData(context: Context, checkoutFieldData: CheckoutFieldData) =
        Companion.saveCheckoutFieldData(context, checkoutFieldData)

    // Stores the dashboard pages section's list under "more_pages" (read back by getMorePages for
    // PageListFragment's open_more_pages mode).
    fun saveMorePages(context: Context, pages: List<Value>) {
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("more_pages", Gson().toJson(pages)).apply()
    }
}
