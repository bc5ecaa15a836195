/*
 * Holds app-wide mutable state in one singleton object and supplies helpers for shop screens:
 * price formatting and parsing driven by store settings entries looked up by id, product price,
 * discount badge and stock status decisions, date and date-pattern conversion, connectivity
 * checks, link opening and a login background image load. Several price helpers read the same
 * settings ids (decimal count, decimal and thousand separators, currency position), so a change to
 * how one id is read should be matched in the others. formatPrice pulls its settings and currency
 * symbol from ApiData, while the other helpers take their data as arguments. The fields are plain
 * globals with no locking; loginBackground is filled by getLoginBackgroundImage, and liveValue is
 * also exposed as statusLiveData.
 */
package app.util

import app.config.AppCredentials
import app.extensions.ToastUtils
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.text.Html
import coil.Coil
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.request.SuccessResult
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.customerLanguage.CustomerLanguageModel
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.notifications.NotificationHandler
import cysalix.genesismatrimony.android.network.models.settings.SettingsData
import cysalix.genesismatrimony.android.network.models.shipping.Coupons
import app.theme2.AppConfig
import prefs.PrefsStore
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

/***
 * Shared values and utility methods used across the app.
 */

object Utils {
    var clientId: String = ""
    var clientSecret: String = ""
    var mergeAppName: String = ""
    var consentData: String = ""
    var isFirstLaunch = true
    var multiSite: String = ""
    var selectedCurrency: String = ""
    var isReady = false
    var isLoaded = false
    /**
     * Written by getLoginBackgroundImage: the decoded bitmap on a successful load, null on any
     * other result.
     */
    var loginBackground: Bitmap? = null
    var isInitialized: Boolean = false
    var notificationHandler: NotificationHandler = NotificationHandler()
    /**
     * The list reference is fixed, but any caller can add or remove coupons, so its contents are
     * shared app-wide.
     */
    val coupons: ArrayList<Coupons> = ArrayList()
    /**
     * statusLiveData returns this same object, so observers of either name see every value posted
     * to it.
     */
    val liveValue = MutableLiveData<String>()

    /**
     * Returns true as soon as one argument has at least one character; with no arguments, or only
     * empty ones, the loop ends and false is returned.
     */
    fun hasNonEmpty(vararg strings: String): Boolean {
        for (s in strings) {
            if (s.isNotEmpty()) {
                return true
            }
        }
        return false
    }


    fun saveCredentials(
        context: Context,
        id: String,
        secret: String,
        appName: String
    ) {
        // Updates the in-memory credentials first, then writes the same pair to preferences under
        // client_id and client_secret.
        AppCredentials.clientId = id
        AppCredentials.clientSecret = secret
        PrefsStore.putString(context, "client_id", id)
        PrefsStore.putString(context, "client_secret", secret)
        // consentData and multiSite are deleted, so no value stored for them outlives a change of
        // credentials.
        PrefsStore.remove(context, "consentData")
        PrefsStore.remove(context, "multiSite")
        PrefsStore.remove(context, "MergeAppName")
        // MergeAppName is removed and then written, leaving the new app name as its stored value.
        PrefsStore.putString(context, "MergeAppName", appName)
    }


    /**
     * Builds a fresh list on each call, so callers may sort or edit the result without affecting
     * later calls.
     */
    fun getCustomerLanguages(): ArrayList<CustomerLanguageModel> {
        val customerLanguages: ArrayList<CustomerLanguageModel> = ArrayList()
        // Entries run in alphabetical order of English name; each call passes an English name, the
        // name in that language, a hyphenated code and a short code, in that order. Every
        // hyphenated code repeats the short code except Chinese, which uses zh-cn.
        customerLanguages.add(CustomerLanguageModel("Afrikaans", "Afrikaans", "af-af", "af"))
        customerLanguages.add(CustomerLanguageModel("Albanian", "shqiptare", "sq-sq", "sq"))
        customerLanguages.add(CustomerLanguageModel("Arabic", "العربية", "ar-ar", "ar"))
        customerLanguages.add(CustomerLanguageModel("Belarusian", "беларускі", "be-be", "be"))
        customerLanguages.add(CustomerLanguageModel("Bulgarian", "Български", "bg-bg", "bg"))
        customerLanguages.add(CustomerLanguageModel("Catalan", "Català", "ca-ca", "ca"))
        customerLanguages.add(CustomerLanguageModel("Chinese", "中國人", "zh-cn", "zh"))
        customerLanguages.add(CustomerLanguageModel("Croatian", "Hrvatski", "hr-hr", "hr"))
        customerLanguages.add(CustomerLanguageModel("Czech", "Čeština\u200E", "cs-cs", "cs"))
        customerLanguages.add(CustomerLanguageModel("Danish", "Dansk", "da-da", "da"))
        customerLanguages.add(CustomerLanguageModel("Dutch", "Nederlands", "nl-nl", "nl"))
        customerLanguages.add(CustomerLanguageModel("English", "English", "en-en", "en"))
        customerLanguages.add(CustomerLanguageModel("Estonian", "eesti keel", "et-et", "et"))
        customerLanguages.add(CustomerLanguageModel("Finnish", "Suomi", "fi-fi", "fi"))
        customerLanguages.add(CustomerLanguageModel("French", "Français", "fr-fr", "fr"))
        customerLanguages.add(CustomerLanguageModel("Galician", "galego", "gl-gl", "gl"))
        customerLanguages.add(CustomerLanguageModel("Georgian", "ქართული", "ka-ka", "ka"))
        customerLanguages.add(CustomerLanguageModel("German", "Deutsch", "de-de", "de"))
        customerLanguages.add(CustomerLanguageModel("Greek", "ελληνικά", "el-el", "el"))
        customerLanguages.add(CustomerLanguageModel("Haitian", "Ayisyen", "ht-ht", "ht"))
        customerLanguages.add(CustomerLanguageModel("Hebrew", "עִבְרִית", "he-he", "he"))
        customerLanguages.add(CustomerLanguageModel("Hindi", "हिन्दी", "hi-hi", "hi"))
        customerLanguages.add(CustomerLanguageModel("Hungarian", "magyar", "hu-hu", "hu"))
        customerLanguages.add(CustomerLanguageModel("Icelandic", "íslenskur", "is-is", "is"))
        customerLanguages.add(CustomerLanguageModel("Indonesian", "Bahasa Indonesia", "id-id", "id"))
        customerLanguages.add(CustomerLanguageModel("Irish", "Gaeilge", "ga-ga", "ga"))
        customerLanguages.add(CustomerLanguageModel("Italian", "Italiano", "it-it", "it"))
        customerLanguages.add(CustomerLanguageModel("Japanese", "日本語", "ja-ja", "ja"))
        customerLanguages.add(CustomerLanguageModel("Korean", "한국어", "ko-ko", "ko"))
        customerLanguages.add(CustomerLanguageModel("Latvian", "latviski", "lv-lv", "lv"))
        customerLanguages.add(CustomerLanguageModel("Lithuanian", "lietuviešu", "lt-lt", "lt"))
        customerLanguages.add(CustomerLanguageModel("Macedonian", "македонски", "mk-mk", "mk"))
        customerLanguages.add(CustomerLanguageModel("Malay", "Bahasa Melayu", "ms-ms", "ms"))
        customerLanguages.add(CustomerLanguageModel("Maltese", "Malti", "mt-mt", "mt"))
        customerLanguages.add(CustomerLanguageModel("Norwegian", "norsk", "nb-nb", "nb"))
        customerLanguages.add(CustomerLanguageModel("Persian", "فارسی", "fa-fa", "fa"))
        customerLanguages.add(CustomerLanguageModel("Polish", "Polski", "pl-pl", "pl"))
        customerLanguages.add(CustomerLanguageModel("Portuguese", "Português", "pt-pt", "pt"))
        customerLanguages.add(CustomerLanguageModel("Romanian", "română", "ro-ro", "ro"))
        customerLanguages.add(CustomerLanguageModel("Russian", "Русский", "ru-ru", "ru"))
        customerLanguages.add(CustomerLanguageModel("Slovak", "slovenský", "sk-sk", "sk"))
        customerLanguages.add(CustomerLanguageModel("Slovenian", "slovenski", "sl-sl", "sl"))
        customerLanguages.add(CustomerLanguageModel("Spanish", "Español", "es-es", "es"))
        customerLanguages.add(CustomerLanguageModel("Swahili", "Kiswahili", "sw-sw", "sw"))
        customerLanguages.add(CustomerLanguageModel("Swedish", "Svenska", "sv-sv", "sv"))
        customerLanguages.add(CustomerLanguageModel("Tagalog", "Tagalog", "tl-tl", "tl"))
        customerLanguages.add(CustomerLanguageModel("Thai", "ไทย", "th-th", "th"))
        customerLanguages.add(CustomerLanguageModel("Turkish", "Türkçe", "tr-tr", "tr"))
        customerLanguages.add(CustomerLanguageModel("Ukrainian", "українська", "uk-uk", "uk"))
        customerLanguages.add(CustomerLanguageModel("Urdu", "اردو", "ur-ur", "ur"))
        customerLanguages.add(CustomerLanguageModel("Vietnamese", "Tiếng Việt", "vi-vi", "vi"))
        customerLanguages.add(CustomerLanguageModel("Welsh", "Cymraeg", "cy-cy", "cy"))

        return customerLanguages
    }

    /**
     * Returns the isReady field as it stands; it starts false until some caller sets it.
     */
    fun isReadyFlag():Boolean{
        return isReady
    }

    /**
     * Converts a timestamp of the form year-month-day, T, hour:minute:second into the wanted
     * pattern, where an empty pattern means d MMM yyyy. Null or empty input skips parsing and
     * yields an empty string, as does a parse that returns null.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatDate(date: String?, dateFormatWanted: String): String? {
        var outputFormat = dateFormatWanted
        if (outputFormat.isEmpty()) {
            outputFormat = "d MMM yyyy"
        }

        var formattedDate = date
        if (formattedDate != null && formattedDate.isNotEmpty())
            try {
                // Created on each call, so no SimpleDateFormat instance is shared between calls or
                // threads.
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                formattedDate = formattedDate.replace("Z", "+0000")
                val pDate = inputFormat.parse(formattedDate)
                val outputDateFormat: DateFormat = SimpleDateFormat(outputFormat)
                formattedDate = pDate?.let { outputDateFormat.format(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                // Retry once with the default pattern; a date that cannot be parsed is kept as it is
                formattedDate = if (outputFormat != "d MMM yyyy") formatDate(date, "d MMM yyyy") else date
            }

        return formattedDate ?: ""
    }


    /**
     * Returns (discount percent as text, badge background colour, badge text colour). All three
     * stay empty unless the item is on sale and enable_discount_badge is 1; the !! calls throw if
     * those settings, or the colour fields chosen below, are null.
     */
    fun getDiscountBadgeStyle(
        item: Value,
        default: DefaultData,
    ): Triple<String?, String?, String?> {
        var discount: String? = ""
        var bgColor: String? = ""
        var textClr: String? = ""
        if (item.on_sale) {
            //Check settings for discount badge enable
            if (default.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {
                val disPer = item.ams_product_discount_percentage.toInt()
                discount = disPer.toString()

                // Colour source: with no colour object, the plain colour strings are used; with an
                // object holding at least one colour, the first hex of the background and text
                // objects; with an object whose colour list is empty, the plain strings again.
                if (default.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object == null) {
                    bgColor = default.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                    textClr = default.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                } else if (default.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.isNotEmpty()!!) {
                    bgColor = default.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.get(0)?.hex!!
                    // Both reads take index 0, but only the background list's emptiness is checked
                    // before them, so the text colour object must also carry a first colour here.
                    textClr = default.theme?.app_settings?.product_settings?.discount_badge_text_colour_object?.app_data?.colors?.get(0)?.hex!!
                } else {
                    bgColor = default.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                    textClr = default.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                }
            }
        }

        return Triple(discount, bgColor, textClr)
    }


    /**
     * Formats a plain number string that uses '.' as its decimal point, applying the store's
     * settings entries: decimal count, thousand and decimal separators (HTML-decoded) and currency
     * position. A null or empty list, or a missing entry, falls back to 2 decimals, no grouping,
     * '.' and left.
     */
    fun String.formatPriceWithSettings(
        settingsList: SettingsData?,
        currency: String
    ): String {
        var amount = this // Original price string (e.g., "85.00")

        // Default values
        var decimalPlaces = 2
        var thousand = ""
        var decimal = "."
        var currencyPos = "left"

        // Read dynamic settings if available
        if (!settingsList.isNullOrEmpty()) {
            val priceNumSep =
                settingsList.filter { it.id == "woocommerce_price_num_decimals" }
            decimalPlaces = if (priceNumSep.isNotEmpty())
                // A setting value that is not an integer string makes toInt() throw.
                priceNumSep[0].value.toString().toInt()
            else 2

            val priceThousandSep =
                settingsList.filter { it.id == "woocommerce_price_thousand_sep" }
            thousand = if (priceThousandSep.isNotEmpty())
                // The separator can arrive as an HTML entity, so it is decoded before use; an
                // absent entry means digits are not grouped.
                android.text.Html.fromHtml(priceThousandSep[0].value.toString(), android.text.Html.FROM_HTML_MODE_COMPACT)
                    .toString()
            else ""

            val priceDecimalSep =
                settingsList.filter { it.id == "woocommerce_price_decimal_sep" }
            decimal = if (priceDecimalSep.isNotEmpty())
                android.text.Html.fromHtml(priceDecimalSep[0].value.toString(), android.text.Html.FROM_HTML_MODE_COMPACT)
                    .toString()
            else "."

            val currencyPositionSep =
                settingsList.filter { it.id == "woocommerce_currency_pos" }
            currencyPos = if (currencyPositionSep.isNotEmpty())
                currencyPositionSep[0].value.toString()
            else "left"
        }

        // Ensure decimal separator is valid
        if (decimal.isEmpty()) decimal = "."

        // Split decimals safely
        val pricePart = amount
        // Index of the first '.' in the raw amount, located before any separator substitution.
        val decimalIndex = amount.indexOf(".")
        var decimalPart = ""


        // Fix decimals
        if (decimalPlaces == 0 && decimalIndex != -1) {
            amount = pricePart.substring(0, decimalIndex)
        } else if (decimalIndex == -1) {
            // No decimal part in price -> add zeros
            amount = "$pricePart."
            for (i in 0 until decimalPlaces) amount += "0"
        } else {
            decimalPart = pricePart.substring(decimalIndex + 1)
            if (decimalPart.length < decimalPlaces) {
                // append zeros
                for (i in decimalPart.length until decimalPlaces) amount += "0"
            } else {
                decimalPart = decimalPart.substring(0, decimalPlaces)
                amount = "${pricePart.substring(0, decimalIndex)}.$decimalPart"
            }
        }

        // Replace '.' with dynamic decimal separator
        amount = amount.replace(".", decimal)

        // Add thousand separator
        val priceSDK = amount
        // Kotlin's split matches the separator as plain text, not as a pattern; index 0 holds the
        // integer digits and index 1 the decimals, which are read only when decimalPlaces is not
        // 0.
        val splitPriceRegex = arrayOf(decimal)
        val splitprice =
            priceSDK.split(*splitPriceRegex)

        val reverseString = StringBuilder(splitprice[0])
            .reverse()
            .toString()
        val reverseChars = reverseString.toCharArray()
        var reverse = ""
        // Grouping works on the reversed integer digits: a separator is appended after every third
        // digit, then the string is reversed back. For 1234 with ',', the reversed 4321 becomes
        // 432,1 and then 1,234.
        for (i in reverseChars.indices) {
            reverse += reverseChars[i]
            if ((i + 1) % 3 == 0)
                reverse = "$reverse$thousand"

        }
        val reverseProcess = StringBuilder(reverse)
            .reverse()
            .toString()
        val newString = StringBuilder()
        // When the digit count is a multiple of three, the reversed string ends with a separator,
        // so the result starts with one; it is dropped here, so 123 gives ,123 and then 123.
        // substring(1) removes exactly one character.
        newString.append(
            if (thousand.isNotEmpty() && reverseProcess.startsWith(thousand))
                reverseProcess.substring(1)
            else
                reverseProcess
        )

        // With zero places nothing follows the integer part. Full trace: 1234.5 with 2 places, ','
        // and '.', and currency $ at left gives 1234.50, then 1,234 plus .50, then $1,234.50.
        if (decimalPlaces != 0) {
            newString.append(
                decimal
            )
            newString.append(
                splitprice[1]
            )
        }

        // Apply currency position
        return when (currencyPos) {
            "left" -> currency + newString.toString()
            "right" -> newString.toString() + currency
            "left_space" -> "$currency ${newString}"
            "right_space" -> "${newString} $currency"
            else -> newString.toString()
        }
    }


    /**
     * Turns a display price back into a number and re-renders it with the store's decimal count
     * and decimal separator, always prefixing the decimoded currency symbol whatever the currency
     * position setting says. An empty price is treated as 0.
     */
    fun formatPrice(context: Context, price: String): String {
        // Each ApiData read below is preceded by creating the instance when it is null.
        if (ApiData.instance == null) ApiData.instance = ApiData()
        val currencySymbol = ApiData.instance!!.getDefaultData(context).currency_symbol
        val formattedCurrency = Html.fromHtml(currencySymbol ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        var realprice = 0.0

        if (price.isNotEmpty()) {
            //Remove currency symbol
            var cleanPrice = price.replace(formattedCurrency, "")
            //Remove negative sign
            cleanPrice = cleanPrice.replace("-", "")
            // Both signs are stripped, so the amount is always formatted as non-negative.
            cleanPrice = cleanPrice.replace("+", "")
            // When a '.' is present, commas are taken as thousand separators and removed (1,234.50
            // becomes 1234.50); otherwise a comma is taken as the decimal point (12,5 becomes
            // 12.5).
            cleanPrice = if (cleanPrice.contains(".")) cleanPrice.replace(",", "") else cleanPrice.replace(",", ".")
            cleanPrice = cleanPrice.trim()
            realprice = cleanPrice.toDouble()
        }
        if (ApiData.instance == null) ApiData.instance = ApiData()
        val data = ApiData.instance!!.getDefaultData(context)

        // Need to get seperator values for calculation to show correct price.
        var decimals = "2"
        var decimalSep: String? = "."

        if (ApiData.instance == null) ApiData.instance = ApiData()
        val list = ApiData.instance!!.getSettingsData(context)

        if (!list.isNullOrEmpty()) {
            val priceNumSep =
                list.filter { it.id == "woocommerce_price_num_decimals" }
            decimals = if (priceNumSep.isNotEmpty()) priceNumSep[0].value.toString()
            else "2"

            val priceDecimalSep =
                list.filter { it.id == "woocommerce_price_decimal_sep" }
            decimalSep =
                if (priceDecimalSep.isNotEmpty()) Html.fromHtml(priceDecimalSep[0].value.toString(), Html.FROM_HTML_MODE_COMPACT).toString()
                else "."
        }
        // An empty decimals value skips formatting and returns the input unchanged. Otherwise 0
        // rounds half up, 1 and 2 use those counts, any other integer is used as given, and
        // non-numeric text falls back to 2.
        if (decimals.isNotEmpty()) {
            // In the zero case, BigDecimal rounding turns 2.5 into 3 and 2.4 into 2.
            when (decimals) {
                "0" -> {
                    // With zero decimals, the price is rounded to a whole number, so no
                    // fractional digit remains.
                    return Html.fromHtml(data.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString() + BigDecimal.valueOf(realprice).setScale(0, RoundingMode.HALF_UP).toPlainString()
                        .replace(".", decimalSep!!)
                }

                "1" -> {
                    // The digit formatting itself is done by ToastUtils.formatDecimals; each '.'
                    // in its result is then replaced with the store separator.
                    return ToastUtils.decodeHtml(data.currency_symbol) + ToastUtils.formatDecimals(
                        1,
                        realprice.toString(),
                        decimalSep!!
                    )
                        .replace(".", decimalSep)
                }

                "2" -> {
                    return ToastUtils.decodeHtml(data.currency_symbol) + ToastUtils.formatDecimals(
                        2,
                        realprice.toString(),
                        decimalSep!!
                    )
                        .replace(".", decimalSep)
                }

                else -> {
                    return if (decimals.toIntOrNull() == null) {
                        ToastUtils.decodeHtml(data.currency_symbol) + ToastUtils.formatDecimals(
                            2,
                            realprice.toString(),
                            decimalSep!!
                        )
                            .replace(".", decimalSep)
                    } else {
                        ToastUtils.decodeHtml(data.currency_symbol) + ToastUtils.formatDecimals(
                            decimals.toInt(),
                            realprice.toString(),
                            decimalSep!!
                        )
                            .replace(".", decimalSep)
                    }
                }
            }
        }

        return price
    }


    /**
     * Maps the store's default catalog ordering id to a (field, direction) pair. Price and menu
     * order sort ascending, the rest descending, and price-desc reuses the price field. A null
     * list, a missing entry or an unknown value all give popularity, descending.
     */
    fun getDefaultSortOrder(settingsData: SettingsData?): Pair<String, String> {
        if (settingsData != null) {
            val catalogDefaultSort =
                settingsData.filter { it.id == "woocommerce_default_catalog_orderby" }
            if (catalogDefaultSort.isNotEmpty()) {
                return when (catalogDefaultSort[0].value) {
                    "price" -> Pair("price", "asc")
                    "date" -> Pair("date", "desc")
                    "rating" -> Pair("rating", "desc")
                    "popularity" -> Pair("popularity", "desc")
                    "menu_order" -> Pair("menu_order", "asc")
                    "price-desc" -> Pair("price", "desc")
                    else -> Pair("popularity", "desc")
                }
            }
        }

        return Pair("popularity", "desc")
    }


    //Logic to show product price.
    fun getDisplayPrices(details: Value, defaultData: DefaultData): Pair<String, String> {
        // Returns (regular price, price to show); ams_price_to_display takes precedence over the
        // other price fields in both branches.
        val salePrice = details.sale_price
        var regularPrice = details.regular_price
        val price = details.price ?: ""
        var ams = details.ams_price_to_display ?: ""
        var displayRegular = ""
        val displayPrice: String


        // With no price, sale price or regular price, the ams value is cleared so it cannot be
        // shown on its own.
        if (price.isEmpty() && salePrice.isNullOrEmpty() && regularPrice.isNullOrEmpty()) {
            ams = ""
        }


        if (details.on_sale) {

            // Sale price
            displayPrice = when {
                // On sale, the shown price is picked in the order ams, sale price, regular price,
                // price; the literal 0.0 is rewritten as 0.00.
                ams.isNotEmpty() -> {
                    if (ams != "0.0")
                        ams
                    else
                        "0.00"
                }

                !salePrice.isNullOrEmpty() -> {
                    if (salePrice != "0.0")
                        salePrice
                    else
                        "0.00"
                }

                !regularPrice.isNullOrEmpty() -> {
                    regularPrice
                }

                price.isNotEmpty() -> {
                    price
                }

                else -> {
                    print("Logic is wrong")
                    ""
                }
            }

            // Adjust base price
            if (ams.isNotEmpty() && !regularPrice.isNullOrEmpty()) {
                // The regular price is scaled by the ratio of regular to sale price, so it keeps
                // that proportion to ams: regular 100, sale 80 and ams 88 give 100/80 = 1.25,
                // times 88 = 110.0. A zero sale price skips this step, which avoids dividing by
                // zero.
                if (ToastUtils.parseDouble(salePrice) != 0.0) {
                    val basePrice =
                        ToastUtils.parseDouble(regularPrice) / ToastUtils.parseDouble(salePrice)
                    val actualPrice = basePrice * ToastUtils.parseDouble(ams)
                    regularPrice = BigDecimal(actualPrice.toString()).toPlainString()
                }
            }


            // Base price
            displayRegular = if (!regularPrice.isNullOrEmpty()) {
                if (regularPrice != "0.0") regularPrice else "0.00"
            } else ""

        } else {

            // Single price
            val singlePrice = when {
                // Off sale, displayRegular stays empty and is reported as 0.0; sale_price and
                // regular_price are not read in this branch.
                ams.isNotEmpty() -> {
                    if (ams != "0.0") ams
                    else "0.00"
                }

                price.isNotEmpty() -> {
                    if (price != "0.0") price
                    else "0.00"
                }

                else -> ""
            }

            displayPrice = singlePrice
        }

        // An empty result is reported as 0.0 rather than as an empty string.
        val priceForReg = if (displayRegular.isEmpty()) "0.0" else displayRegular
        val priceForDisplay = if (displayPrice.isNotEmpty()) displayPrice else "0.0"

        return Pair(priceForReg, priceForDisplay)
    }


    // Get Stock Status
    fun getStockStatus(
        context: Context,
        details: Value,
        woocommerceStockStatus: String
    ): Pair<String?, Boolean> {
        // A null stock quantity counts as 0. Returns (message, in stock); the message is null only
        // when manage_stock is not a Boolean, and can be empty in other cases.
        val stockQuantity = details.stock_quantity ?: 0
        var availability: String? = "" // message
        var isInStock: Boolean

        // manage_stock is checked at runtime, so any non-Boolean value gives (null, false).
        if (details.manage_stock is Boolean) {
            if (details.manage_stock) {
                if (details.stock_status == "instock") {
                    // The store's stock display setting picks the message: no_amount shows a plain
                    // in-stock text, low_amount shows the quantity only at or below the low-stock
                    // threshold, and any other value always shows the quantity.
                    when (woocommerceStockStatus) {
                        "no_amount" -> {
                            availability = context.getString(R.string.in_stock)
                        }

                        "low_amount" -> {
                            // Low stock amount may come as a String or an Int
                            val lowStockAmount = details.low_stock_amount
                            if (lowStockAmount != null) {
                                val lowStockText = when (lowStockAmount) {
                                    is String -> if (lowStockAmount.isNotEmpty()) lowStockAmount.toDouble() else 0.0
                                    is Int -> lowStockAmount.toDouble()
                                    else -> 0.0
                                }
                                if (lowStockText >= stockQuantity) {
                                    availability = context.getString(
                                        R.string.only_in_stock,
                                        stockQuantity
                                    )
                                } else {
                                    availability = context.getString(R.string.in_stock)
                                }
                            } else {
                                availability = context.getString(R.string.in_stock)
                            }
                        }

                        else -> {
                            availability = context.getString(R.string.number_in_stock, stockQuantity)
                        }
                    }
                    isInStock = true
                } else if (details.stock_status == "outofstock") {
                    availability = context.getString(R.string.out_of_stock)
                    isInStock = false
                } else {
                    // Any other managed status is in stock only when backorders is notify, which
                    // also sets the back-order text; otherwise the message stays empty.
                    if (details.backorders == "notify") {
                        availability = context.getString(R.string.back_order)
                        isInStock = true
                    } else {
                        isInStock = false
                    }
                }
            } else {
                // With stock management off, the item is reported as in stock only when its
                // status is "instock". Only "outofstock" carries a message.
                if (details.stock_status == "outofstock") {
                    availability = context.getString(R.string.out_of_stock)
                    isInStock = false
                } else {
                    isInStock = details.stock_status == "instock"
                }
            }
        } else {
            availability = null
            isInStock = false
        }
        return Pair(availability, isInStock)
    }

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        // Only the active network's capabilities are checked; a cellular, Wi-Fi or Ethernet
        // transport counts as connected. Any other transport, a missing service or no active
        // network falls through to false.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        cm?.let {
            it.getNetworkCapabilities(it.activeNetwork)?.let {
                when {
                    it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        println("******************************NETWORK CELLULAR*************************************")
                        return true
                    }

                    it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        println("******************************NETWORK WIFI*************************************")
                        return true
                    }

                    it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                        println("******************************NETWORK ETHERNET*************************************")
                        return true
                    }
                }
            }
        }
        println("******************************NETWORK DISCONNECTED*************************************")
        return false
    }

    fun isOnline(context: Context): Boolean {
        // When AppConfig.offlineMode is set, this always reports online.
        return isNetworkConnected(context) || AppConfig.offlineMode
    }


    /**
     * Opens the URL in a Custom Tab; the built intent takes the parsed URI as its data and is
     * started with no extra options.
     */
    fun openUrl(context: Context, url: String) {
        val identifier = CustomTabsIntent.Builder()
        identifier.build().intent.apply {
            data = Uri.parse(url)
            ContextCompat.startActivity(context, this, null)
        }
    }


    /**
     * Rewrites PHP date letters into SimpleDateFormat letters by whole-string replaces, so order
     * matters: d becomes dd before j produces d, M becomes MMM before n, m and F produce M runs,
     * and y becomes yy before Y produces yyyy. Example: j F Y becomes d MMMM yyyy.
     */
    fun convertPhpDateFormat(phpFormat: String): String {
        var androidFormat = phpFormat

        // Day
        if (androidFormat.contains("d")) androidFormat = androidFormat.replace("d", "dd")
        if (androidFormat.contains("j")) androidFormat = androidFormat.replace("j", "d")
        if (androidFormat.contains("l")) androidFormat = androidFormat.replace("l", "EEEE")
        if (androidFormat.contains("D")) androidFormat = androidFormat.replace("D", "E")

        // Month
        if (androidFormat.contains("M")) androidFormat = androidFormat.replace("M", "MMM")
        if (androidFormat.contains("n")) androidFormat = androidFormat.replace("n", "M")
        if (androidFormat.contains("m")) androidFormat = androidFormat.replace("m", "MM")
        if (androidFormat.contains("F")) androidFormat = androidFormat.replace("F", "MMMM")

        // Year
        if (androidFormat.contains("y")) androidFormat = androidFormat.replace("y", "yy")
        if (androidFormat.contains("Y")) androidFormat = androidFormat.replace("Y", "yyyy")

        // S becomes an English ordinal suffix in single quotes, which SimpleDateFormat prints as
        // literal text.
        if (androidFormat.contains("S")) {
            val c: Calendar = Calendar.getInstance()
            c.timeInMillis = System.currentTimeMillis()
            // The suffix comes from the day of month of the current clock time: 1, 21 and 31 take
            // st, 2 and 22 nd, 3 and 23 rd, and all other days th.
            val day: Int = c.get(Calendar.DAY_OF_MONTH)
            val suffix: String
            when (day) {
                1, 21, 31 -> suffix = "st"
                2, 22 -> suffix = "nd"
                3, 23 -> suffix = "rd"
                else -> {
                    suffix = "th"
                }
            }
            androidFormat = androidFormat.replace("S", "'$suffix'")

        }

        return androidFormat
    }



    fun String.parsePrice(data: SettingsData?, currencySymbol: String): Double {
        return if (data.isNullOrEmpty()) {
            this.replace(currencySymbol, "").toDouble()
        } else {
            // Get thousand separator
            val priceThousandSep = data.filter { it.id == "woocommerce_price_thousand_sep" }
            val thousand = Html.fromHtml(priceThousandSep[0].value.toString(), Html.FROM_HTML_MODE_COMPACT).toString()

            // Get decimal separator
            val priceDecimalSep = data.filter { it.id == "woocommerce_price_decimal_sep" }
            val decimal = Html.fromHtml(priceDecimalSep[0].value.toString(), Html.FROM_HTML_MODE_COMPACT).toString()

            // Remove currency symbol, thousands separators
            var cleanPrice = this.replace(currencySymbol, "")
            // The thousand separator goes first: 1.234,50 with '.' and ',' gives 1234,50 and then
            // 1234.50; the other order would also delete the converted point and give 123450.
            cleanPrice = cleanPrice.replace(thousand, "")   // remove thousand separators
            cleanPrice = cleanPrice.replace(decimal, ".")   // convert to standard decimal point

            cleanPrice.toDouble()
        }
    }



    /**
     * Loads the image through Coil's shared loader and stores its bitmap in loginBackground; being
     * a suspend function, it must be called from a coroutine.
     */
    suspend fun getLoginBackgroundImage(context:Context, url:String?){
        val imageLoader = Coil.imageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(url)
            .crossfade(true)
            .build()

        // SuccessResult is itself an ImageResult, so it must be matched first; every other result,
        // such as an error, clears the field. A successful drawable that is not a BitmapDrawable
        // makes the cast throw.
        when (val result = imageLoader.execute(request)) {
            is SuccessResult -> loginBackground = (result.drawable as BitmapDrawable).bitmap
            is ImageResult -> loginBackground = null
        }


    }


    /** The payment countdown text (TimerTicker, PaymentsFragment) - the same live value as liveValue. */
    val statusLiveData: MutableLiveData<String> get() = liveValue
    // Plain-call forms of the String extensions above, for callers that write
    // Utils.formatPriceWithSettings(price, settings, currency) / Utils.parsePrice(...).
    @JvmName("formatPriceWithSettingsOf")
    fun formatPriceWithSettings(price: String, settingsList: SettingsData?, currency: String): String =
        price.formatPriceWithSettings(settingsList, currency)

    /**
     * A String extension compiles to the same JVM signature as a plain function that takes the
     * String as its first parameter, so these wrappers need their own JvmName to avoid a clash
     * with the extensions above.
     */
    @JvmName("parsePriceOf")
    fun parsePrice(price: String, data: SettingsData?, currencySymbol: String): Double =
        price.parsePrice(data, currencySymbol)

    /** Whether a product's option is the given (default) option, case aside. */
    fun checkIfExists(option: String, value: String?): Boolean = option.equals(value, ignoreCase = true)
}
