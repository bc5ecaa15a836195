/*
 * Holds the app's global theme and settings state and turns the server's default data into colour
 * specs for headers, the bottom menu and buttons. applyDefaultData is the entry point: it stores
 * the data, clears the lazily filled colour caches, rebuilds each palette through the getters and
 * pushes the results into AppTheme. The getters read the shared defaultData and try a gradient
 * object first, then a plain hex string, then a fixed fallback colour. Theme mode and offline mode
 * are also kept in the "CMS_SHARED_PREFERENCES" store. The class also gives Sentry a main-thread
 * checker and an envelope reader, and gives Glide a disk cache that stores nothing.
 */
package app.theme2

import android.content.Context
import android.content.res.Configuration
import android.os.Looper
import android.os.Process
import android.view.KeyEvent

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.Dp

import app.theme.AppTheme

import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.defaultData.AppData
import cysalix.genesismatrimony.android.network.models.defaultData.AppDataHeader
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.cache.DiskCache

import io.sentry.IEnvelopeReader
import io.sentry.SentryEnvelope
import io.sentry.protocol.SentryThread
import io.sentry.util.thread.IThreadChecker

import java.io.File
import java.io.InputStream
import java.util.Arrays

import com.obvomex.baselibrary.model.CartDetails
import com.obvomex.baselibrary.model.ColorEntry


/**
 * Each instance serves as a Glide DiskCache that keeps nothing, a Sentry envelope reader that
 * always yields null, and a Sentry thread checker based on the main Looper's thread id; all state
 * and helpers live in the companion.
 */
class AppConfig : DiskCache, IEnvelopeReader, IThreadChecker {
    companion object{
        /**
         * Three separate instances with the same behaviour; none of them holds per-instance state,
         * so any one of them works where the others do.
         */
        val instance = AppConfig()
        val threadChecker = AppConfig()
        val emptyReader = AppConfig()
        // kotlinx.coroutines' internal NULL symbol
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        val nullSymbol: Any = kotlinx.coroutines.internal.Symbol("NULL")
        /**
         * Shared zero-length array that collectionToArray returns for an empty collection instead
         * of allocating a new one each time.
         */
        val emptyObjectArray: Array<Any?> = arrayOfNulls(0)

        /**
         * Set only by applyDefaultData; while it is null, every colour getter returns its fallback
         * or a previously cached value.
         */
        var defaultData: DefaultData? = null
        /**
         * Current resolved mode. getThemeMode and setThemeMode overwrite it, and getThemeMode
         * returns it unchanged when the stored value is not recognised.
         */
        var themeMode = AppTheme.ThemeMode.LIGHT
        var offlineMode: Boolean = false
        var themeLoaded = true
        var enabled: Boolean = true

        // Base URL of the configuration server (GET baseUrl + "/api/default"), without a trailing
        // slash; empty until the start or a test run sets it
        var baseUrl: String = ""

        // Hosts of the chosen environment, set by MainActivity.applyEnvironment
        var wordpressApiUrl: String = ""
        var wordpressV2ApiUrl: String = ""
        var wordpressBaseUrl: String = ""
        var wordpressV2BaseApiUrl: String = ""
        var adminApiUrl: String = ""

        // Pusher host of the realtime login (LoginService); a run may point it at a stand-in, served
        // as plain ws on pusherPort when that is set
        var pusherHost: String = "ws-mt1.pusher.com"
        var pusherPort: Int = 0

        // From the default data: api_v2_status == 1, api_v1_baseurl and api_v2_baseurl. The
        // api_version_info entries build their URLs on these.
        var apiV2Enabled: Boolean = false
        var apiV1BaseUrl: String = ""
        var apiV2BaseUrl: String = ""

        // While true, BaseActivity passes no network available/lost events to the activity
        var networkEventsDisabled: Boolean = false

        // While true, HomeActivity does not show the "online" message for the next network status
        var skipOnlineNotice: Boolean = false
        /**
         * Colour specs built lazily by the getters; null means not built yet. applyDefaultData
         * resets all six so that new default data is not hidden by old results.
         */
        private var cachedHeaderColor: CartDetails? = null
        private var cachedBottomMenuColor: CartDetails? = null
        private var cachedButtonColor: CartDetails? = null
        private var cachedButtonTextColor: CartDetails? = null

        /**
         * Filled only inside applyDefaultData, when the header text and header icon palettes are
         * built from gradient objects.
         */
        private var cachedHeaderTextColor: CartDetails? = null
        private var cachedHeaderIconColor: CartDetails? = null
        /**
         * Both branches of selectByContrast receive 0.38, so the result is 0.38 whatever the
         * content colour.
         */
        @Composable
        fun getDisabledAlpha(): Float {
            return selectByContrast(0.38f, 0.38f)
        }

        /**
         * Returns first when the content colour contrasts the way the theme expects, which means
         * bright content on a light theme or dark content on a dark theme, and second otherwise.
         * Example: light theme with black content (luminance 0) is not above 0.5, so the result is
         * second.
         */
        @Composable
        private fun selectByContrast(first: Float, second: Float): Float {
            val backgroundColor = LocalContentColor.current
            return if (MaterialTheme.colors.isLight) {
                if (backgroundColor.luminance() > 0.5) first else second
            } else {
                if (backgroundColor.luminance() < 0.5) first else second
            }
        }

        /**
         * Light theme with white content gives 0.74; light theme with black content gives 0.60.
         */
        @Composable
        fun getMediumAlpha() = selectByContrast(0.74f, 0.60f)

        /**
         * Dark theme with white content (luminance 1) is not below 0.5, so the result is 0.87.
         */
        @Composable
        fun getHighAlpha() = selectByContrast(1f, 0.87f)

        // Maps the Android key action to a key event type: 2 = down, 1 = up, 0 = unknown
        fun getKeyEventType(event: KeyEvent): Int {
            return when (event.action) {
                KeyEvent.ACTION_DOWN -> 2
                KeyEvent.ACTION_UP -> 1
                else -> 0
            }
        }

        /**
         * Unpacks the Compose Offset from its packed long and returns true only when neither x nor
         * y is infinite or NaN; y is checked only once x has passed.
         */
        fun isOffsetFinite(offset: Long): Boolean {
            val x = Offset(offset).x
            if (!x.isInfinite() && !x.isNaN()) {
                val y = Offset(offset).y
                if (!y.isInfinite() && !y.isNaN()) {
                    return true
                }
            }
            return false
        }

        /**
         * A missing "offline_mode" key reads as "", which counts as enabled, so offline mode is on
         * until setOfflineMode stores "false".
         */
        fun isOfflineMode(context: Context): Boolean {
            val pref = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val offlineModeValue = pref.getString("offline_mode", "").toString()
            val isOfflineModeEnabled = offlineModeValue == "true" || offlineModeValue == ""
            return isOfflineModeEnabled
        }

        /**
         * Compares the raw packed bits with Offset.Unspecified, so no float comparison is
         * involved.
         */
        fun isOffsetSpecified(offset: Long): Boolean {
            return offset != Offset.Unspecified.packedValue
        }

        /**
         * The companion itself is passed as the first argument of save, and the result must be a
         * List; any other type fails the cast when the value is saved.
         */
        fun createListSaver(save: (Any?, Any?) -> Any?, restore: (Any?) -> Any?): Saver<Any?, Any> {
            return listSaver({ value -> save(this, value) as List<Any?> }, { restore(it) })
        }

        /**
         * The in-memory flag turns on only when status is true and the server's
         * enable_offline_mode equals 1. The stored preference records status itself, so with
         * status true and that setting off, memory holds false while the preference holds "true".
         */
        fun setOfflineMode(context: Context, status: Boolean) {
            val extractedStatus = if (status) {
                defaultData?.theme?.app_settings?.general_settings?.enable_offline_mode == 1
            } else {
                false
            }
            offlineMode = extractedStatus
            AppTheme.isEnabled = offlineMode
            val pref = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val offLineMode = pref.edit()
            offLineMode.putString("offline_mode", status.toString())
            offLineMode.apply()
        }

        // Shrinks both radii of a corner radius by the given amount, never below zero
        fun shrinkCornerRadius(amount: Float, radius: Long): Long {
            // Example: radius (8, 6) shrunk by 7 gives (1, 0), because the y radius is clamped at
            // zero instead of becoming -1.
            return CornerRadius(
                Math.max(0.0f, CornerRadius(radius).x - amount),
                Math.max(0.0f, CornerRadius(radius).y - amount)
            ).packedValue
        }

        // Copies the collection into a new array, growing or trimming it if the size changes while iterating
        fun collectionToArray(collection: Collection<*>): Array<Any?> {
            // The size is only a first guess. The loop trusts the iterator, so a collection that
            // changes size during iteration still yields exactly the elements seen.
            val size = collection.size
            var result = emptyObjectArray
            if (size != 0) {
                val iterator = collection.iterator()
                // A nonzero size with an iterator that yields nothing returns the shared empty
                // array.
                if (iterator.hasNext()) {
                    result = arrayOfNulls(size)
                    var index = 0
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        // The array is full after this write. It is returned as is if nothing
                        // remains, and grown otherwise.
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // Grows by about half: next 4 gives (13 ushr 1) = 6.
                            var newSize = (next * 3 + 1) ushr 1
                            // When the growth does not exceed next, for example because next * 3
                            // wrapped past the Int range, the size jumps to a fixed cap. If next
                            // has already reached the cap, OutOfMemoryError is thrown.
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            result = Arrays.copyOf(result, next)
                            return result
                        }
                        index = next
                    }
                }
            }
            return result
        }

        // Copies the collection into the given array if it fits, else into a new array of the same component type
        fun collectionToTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            // Follows the Collection.toArray(T[]) contract: reuse the caller's array when it is
            // large enough, and mark the end with a null when the array has spare room.
            val size = collection.size
            var index = 0
            // An empty collection writes null at index 0 of a non-empty caller array and returns
            // that same array.
            if (size == 0) {
                if (array.size > 0) {
                    array[0] = null
                }
            } else {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    // A new array with the caller array's component type is allocated only when
                    // size exceeds its length. Example: size 5 with an array of length 3 gives a
                    // new length-5 array of the same element type.
                    var result: Array<Any?> = if (size <= array.size) {
                        array
                    } else {
                        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
                    }
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // Same growth and cap rule as collectionToArray; Arrays.copyOf always
                            // yields a new array, so result no longer refers to the caller's array
                            // after this.
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            // This branch runs only when next is below result.size, so array[next]
                            // is in bounds and marks where the elements end.
                            if (result === array) {
                                array[next] = null
                                return array
                            }
                            return Arrays.copyOf(result, next)
                        }
                        index = next
                    }
                }
                // Reached when size was nonzero but the iterator was empty; it is handled the same
                // as an empty collection.
                if (array.size > 0) {
                    array[0] = null
                }
            }
            return array
        }

        // Packs the raw float bits of x (high half) and y (low half) into one long
        fun packOffset(x: Float, y: Float): Long {
            // Example: packOffset(1f, 2f) gives 0x3F80000040000000, the same layout Offset(packed)
            // unpacks with x from the high half.
            val xBits = x.toRawBits().toLong()
            // The mask keeps the sign extension of y's Int bits from overwriting x in the high
            // half.
            return (y.toRawBits().toLong() and 0xffffffffL) or (xBits shl 32)
        }

        fun borderWithStroke(modifier: Modifier, stroke: BorderStroke, shape: Shape): Modifier {
            // Only the stroke's numeric dp value is passed on; borderWithBrush turns it back into
            // Dp.
            return borderWithBrush(stroke.width.value, modifier, stroke.brush, shape)
        }

        fun borderWithColor(modifier: Modifier, width: Float, color: Long, shape: Shape): Modifier {
            // The long is taken as Compose Color's raw packed ULong value, not as an ARGB Int, and
            // is wrapped in a one-colour brush.
            return borderWithBrush(width, modifier, SolidColor(Color(color.toULong())), shape)
        }

        fun borderWithBrush(width: Float, modifier: Modifier, brush: Brush, shape: Shape): Modifier {
            // width is read as dp.
            return modifier.border(Dp(width), brush, shape)
        }

        /**
         * Order of preference: header_background_color_object gradient, then
         * header_primary_color_object gradient, both cached; then the plain header_primary_color
         * string, which is not cached and is rebuilt on each call; white when nothing is set.
         */
        fun getHeaderBackgroundColor(): CartDetails {
            try {
                if (defaultData != null && cachedHeaderColor == null) {
                    val appData = defaultData?.theme?.base_style?.header_background_color_object?.app_data
                    // appData can be non-null only when base_style is, so the first test adds
                    // nothing beyond the second.
                    if (defaultData?.theme?.base_style != null && appData != null) {
                        cachedHeaderColor = headerToBrush(appData)
                        return cachedHeaderColor!!
                    } else {
                        val appDataFromHeaderPrimaryColorObject = defaultData?.theme?.base_style?.header_primary_color_object?.app_data
                        if (appDataFromHeaderPrimaryColorObject != null) {
                            cachedHeaderColor = headerToBrush(appDataFromHeaderPrimaryColorObject)
                            return cachedHeaderColor!!
                        } else {
                            // Plain header colour, not cached
                            val backgroundColor = defaultData?.theme?.base_style?.header_primary_color
                            val localCachedHeaderColor: CartDetails
                            if(backgroundColor !=null){
                                localCachedHeaderColor = createColorBrush(backgroundColor,"1")
                            }else{
                                localCachedHeaderColor = createColorBrush("#FFFFFF","1")
                            }
                            return localCachedHeaderColor
                        }
                    }
                } else {
                    // Reached when defaultData is null or a colour is already cached; with no data
                    // and no cache the result is an uncached white.
                    return cachedHeaderColor ?: createColorBrush("#FFFFFF","1")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return cachedHeaderColor ?: createColorBrush("#FFFFFF","1")
            }
        }

        /**
         * Returns null when defaultData is null or has no bottom_menu_style and nothing was cached
         * before. A gradient object needs at least one colour; otherwise the plain
         * bottom_menu_bg_colour is used and cached. A missing plain colour gives an uncached
         * white.
         */
        fun getBottomMenuBgColor(): CartDetails? {
            try {
                if (defaultData != null && cachedBottomMenuColor == null) {
                    val bottomMenuStyle = defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style
                    if (bottomMenuStyle != null) {
                        val appData = bottomMenuStyle.bottom_menu_bg_colour_object?.app_data
                        if (appData != null && !appData.colors.isNullOrEmpty()) {
                            cachedBottomMenuColor = appDataToBrush(appData)
                            return cachedBottomMenuColor
                        }
                        val bottomMenuBgColour = bottomMenuStyle.bottom_menu_bg_colour
                        if (bottomMenuBgColour == null) {
                            return createColorBrush("#FFFFFF","1")
                        }
                        cachedBottomMenuColor = createColorBrush(bottomMenuBgColour, "1")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A caught exception also falls through to here, so the caller receives whatever was
            // cached, which may be null.
            return cachedBottomMenuColor
        }

        /**
         * Returns the alpha of the first colour of the border gradient object; every other case,
         * including an exception or a null alpha, gives full opacity 1.0.
         */
        fun getBottomMenuBorderAlpha(): Float {
            try {
                if (defaultData != null) {

                    val appData = defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_border_colour_object?.app_data
                    if (defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style != null && appData != null && !appData.colors.isNullOrEmpty()) {
                        return appData.colors?.get(0)?.alpha ?: 1.0f
                    } else {
                        return 1.0f
                    }
                } else {
                    return 1.0f
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return 1.0f
            }
        }

        /**
         * Uses the first gradient colour's hex, then a non-empty plain bottom_menu_border_colour.
         * "-1" is returned when neither exists, when the first hex is null or on an exception, so
         * callers can tell that no border colour is set.
         */
        fun getBottomMenuBorderColor(): String {
            try {
                val appData = defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_border_colour_object?.app_data
                return if (defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style != null && appData != null && !appData.colors.isNullOrEmpty()) {
                    appData.colors?.get(0)?.hex ?: "-1"
                } else {
                    defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_border_colour?.takeIf {
                        it.isNotEmpty()
                    } ?: "-1"
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return "-1"
            }
        }

        /**
         * Nothing is cached; every call reads defaultData again. A null first hex throws at the
         * non-null assertion and the catch turns it into "#000000".
         */
        fun getBottomMenuIconColor(): String {

            val iconColor = try {
                val bottomMenuStyle = defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style
                val appData = bottomMenuStyle?.bottom_menu_icon_colour_object?.app_data

                if (bottomMenuStyle != null && appData != null && !appData.colors.isNullOrEmpty()) {
                    appData.colors?.get(0)?.hex!!
                } else {
                    bottomMenuStyle?.bottom_menu_icon_and_text_colour?.takeIf { it.isNotEmpty() } ?: "#000000"
                }
            } catch (e: Exception) {
                e.printStackTrace()
                "#000000"
            }
            // An empty hex from the gradient object is replaced by black here, a check the
            // text-colour getters below do not make.
            return if (iconColor.isNotEmpty()) iconColor else "#000000"
        }

        /**
         * A null hex in the first gradient colour falls back to black through the final elvis; the
         * plain fallback is bottom_menu_icon_and_text_colour, shared with the icon getter.
         */
        fun getBottomMenuTextColor(): String {
            val textColor: String? = try {
                val bottomMenuStyle = defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style
                val appData = bottomMenuStyle?.bottom_menu_text_colour_object?.app_data

                if (bottomMenuStyle != null && appData != null && !appData.colors.isNullOrEmpty()) {
                    appData.colors?.get(0)?.hex
                } else {
                    bottomMenuStyle?.bottom_menu_icon_and_text_colour?.takeIf { it.isNotEmpty() } ?: "#000000"
                }
            } catch (e: Exception) {
                e.printStackTrace()

                "#000000"
            }
            return textColor ?: "#000000"
        }

        /**
         * Gradient first colour, then the plain bottom_menu_selected_item_colour, then black. The
         * same plain colour also serves the selected text.
         */
        fun getBottomMenuSelectedIconColor(): String {
            val selectedIconColor: String? = try {
                val bottomMenuStyle = defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style
                val appData = bottomMenuStyle?.bottom_menu_selected_icon_colour_object?.app_data

                if (bottomMenuStyle != null && appData != null && !appData.colors.isNullOrEmpty()) {
                    appData.colors!![0].hex
                } else {
                    bottomMenuStyle?.bottom_menu_selected_item_colour?.takeIf { it.isNotEmpty() } ?: "#000000"
                }

            } catch (e: Exception) {
                e.printStackTrace()
                "#000000"
            }
            return selectedIconColor ?: "#000000"
        }

        /**
         * Mirrors getBottomMenuSelectedIconColor but reads the selected text gradient object; both
         * fall back to bottom_menu_selected_item_colour.
         */
        fun getBottomMenuSelectedTextColor(): String {
            val selectedTextColor: String? = try {
                val bottomMenuStyle = defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style
                val appData = bottomMenuStyle?.bottom_menu_selected_text_colour_object?.app_data

                if (bottomMenuStyle != null && appData != null && !appData.colors.isNullOrEmpty()) {
                    appData.colors?.get(0)?.hex
                } else {
                    bottomMenuStyle?.bottom_menu_selected_item_colour?.takeIf { it.isNotEmpty() } ?: "#000000"
                }
            } catch (e: Exception) {
                e.printStackTrace()
                "#000000"
            }
            return selectedTextColor ?: "#000000"
        }

        /**
         * Order of preference: button_background_color_object gradient, then button_color_object
         * gradient, then the plain button_color; each of these is cached. Default data with none
         * of them gives an uncached white, so the lookup runs again on the next call.
         */
        fun getButtonColor(): CartDetails {
            if(defaultData != null && cachedButtonColor==null) {
                val buttonBgObj = defaultData?.theme?.base_style?.button_background_color_object
                val buttonObj = defaultData?.theme?.base_style?.button_color_object
                val buttonBgAppData = buttonBgObj?.app_data
                val bottonAppData = buttonObj?.app_data
                if(buttonBgAppData != null && !buttonBgAppData.colors.isNullOrEmpty()){
                    cachedButtonColor = headerToBrush(buttonBgAppData)
                    return cachedButtonColor!!
                }else if(bottonAppData != null && !bottonAppData.colors.isNullOrEmpty()){
                    cachedButtonColor = headerToBrush(bottonAppData)
                    return cachedButtonColor!!
                }else{
                    val buttonColorValue = defaultData?.theme?.base_style?.button_color
                    if (buttonColorValue != null) {
                        cachedButtonColor = createColorBrush(buttonColorValue,"1")
                        return cachedButtonColor!!
                    }
                    return createColorBrush("#FFFFFF","1")
                }
            }else{
                return cachedButtonColor ?: createColorBrush("#FFFFFF","1")
            }
        }

        /**
         * A text gradient object with colours goes through gradientFromHeader, which always builds
         * type 1 and drops the gradient type. Otherwise a non-empty button_text_color is used and
         * cached; with neither, the result is an uncached black.
         */
        fun getButtonTextColor(): CartDetails {
            if(defaultData != null && cachedButtonTextColor==null) {
                val buttonObj = defaultData?.theme?.base_style?.button_text_color_object
                val buttonAppData = buttonObj?.app_data
                if(buttonAppData != null && !buttonAppData.colors.isNullOrEmpty()) {
                    cachedButtonTextColor = gradientFromHeader(buttonAppData)
                }else{
                    val buttonToValue = defaultData?.theme?.base_style?.button_text_color?.takeIf { it.isNotEmpty() }
                    if(buttonToValue==null){
                        return createColorBrush("#000000","1")
                    }
                    cachedButtonTextColor = createColorBrush(buttonToValue,"1")
                }
                return cachedButtonTextColor ?: createColorBrush("#000000","1")
            }else{
                return cachedButtonTextColor ?: createColorBrush("#000000","1")
            }
        }

        /**
         * "0" and "Light" give LIGHT, "Dark" gives DARK, and "Default" follows the system night
         * flag at the time of the call. Any other value, including a missing key read as "",
         * leaves the current themeMode unchanged and returns it.
         */
        fun getThemeMode(context: Context): AppTheme.ThemeMode {
            val pref = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val apiTheme = pref.getString("api_theme", "").toString()

            if (apiTheme == "0") {
                themeMode = AppTheme.ThemeMode.LIGHT
            } else if ("Light" == apiTheme) {
                themeMode = AppTheme.ThemeMode.LIGHT
            } else if ("Dark" == apiTheme) {
                themeMode = AppTheme.ThemeMode.DARK
            } else if ("Default" == apiTheme) {
                val isDarkMode = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                themeMode = if (isDarkMode) AppTheme.ThemeMode.DARK else AppTheme.ThemeMode.LIGHT
            }
            return themeMode
        }

        /**
         * The chosen mode's label is stored before DEFAULT is resolved, so the preference keeps
         * the unresolved choice while the in-memory mode becomes DARK or LIGHT from the current
         * system night flag.
         */
        fun setThemeMode(themeMode: AppTheme.ThemeMode, context: Context) {
            AppConfig.themeMode = themeMode
            val pref = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val loginEdit = pref.edit()
            loginEdit.putString("api_theme", themeMode.label)
            loginEdit.apply()
            if (themeMode == AppTheme.ThemeMode.DEFAULT) {
                val appContext = context
                val isDarkMode =
                    (appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                AppConfig.themeMode = if (isDarkMode) AppTheme.ThemeMode.DARK else AppTheme.ThemeMode.LIGHT
            }
            // The resolved mode is applied, never DEFAULT itself.
            AppTheme.setTheme(AppConfig.themeMode)
        }

        /**
         * Builds a gradient spec: each colour keeps its hex and alpha, and takes the location at
         * the same index when the locations list is long enough. Later entries are left without a
         * location. Example: three colours and two locations leave the third entry unset.
         */
        fun appDataToBrush(appData:AppData?): CartDetails {
            if (appData != null) {
                val colorList = ArrayList<ColorEntry>()
                val colours = appData.colors
                val locations = appData.locations
                val angle = appData.angle?.toFloat()
                val type = appData.type
                if(colours!=null && colours.size>0){
                    for(index in 0 until colours.size){
                        val hexValue = appData.colors[index]
                        val entry = ColorEntry()
                        entry.hex = hexValue.hex
                        entry.alpha = hexValue.alpha
                        if (locations != null && locations.size > index) {
                            entry.location = locations[index]
                        }
                        colorList.add(entry)
                    }
                }
                // Type codes: 1 unless the type is "linear" (2) or "circle" (3); a missing angle
                // becomes 0.
                var brushType = 1
                if(colorList.isNotEmpty()){
                    if(type!=null){
                        if (type == "linear") brushType = 2
                        else if (type == "circle") brushType = 3
                    }
                    // The builder takes its inputs through shared fields, so all three are
                    // assigned just before each build call to keep values from an earlier build
                    // out.
                    CartDetails.Builder.angle = angle ?: 0f
                    CartDetails.Builder.type = brushType
                    CartDetails.Builder.colors = colorList
                    return CartDetails.Builder.build()
                }
                // Null or empty colour lists give a solid white spec instead of an empty gradient.
                return createColorBrush("#FFFFFF","1")
            }
            return createColorBrush("#FFFFFF","1")
        }

        /**
         * Same conversion as appDataToBrush, for header-style data: location by index, "linear" 2,
         * "circle" 3, otherwise 1, and white when there are no colours.
         */
        fun headerToBrush(appData:AppDataHeader?): CartDetails {
            if (appData != null) {
                val colorList = ArrayList<ColorEntry>()
                val colours = appData.colors
                val locations = appData.locations
                val angle = appData.angle?.toFloat()
                val type = appData.type
                if(colours!=null && colours.size>0){
                    for(index in 0 until colours.size){
                        val hexValue = appData.colors[index]
                        val entry = ColorEntry()
                        entry.hex = hexValue.hex
                        entry.alpha = hexValue.alpha
                        if (locations != null && locations.size > index) {
                            entry.location = locations[index]
                        }
                        colorList.add(entry)
                    }
                }
                var brushType = 1
                if(colorList.isNotEmpty()){
                    if(type!=null){
                        if (type == "linear") brushType = 2
                        else if (type == "circle") brushType = 3
                    }
                    CartDetails.Builder.angle = angle ?: 0f
                    CartDetails.Builder.type = brushType
                    CartDetails.Builder.colors = colorList
                    return CartDetails.Builder.build()
                }
                return createColorBrush("#FFFFFF","1")
            }
            return createColorBrush("#FFFFFF","1")
        }

        /**
         * Input without a leading "#" becomes the grey "#a1a1a1". Alpha is parsed with toFloat, so
         * "1" gives 1.0 and a non-numeric string throws NumberFormatException.
         */
        fun createColorBrush(colorProperty: String,alpha:String): CartDetails {
            var colorPropertyValue = colorProperty
            if(!colorPropertyValue.startsWith("#", false)){
                colorPropertyValue ="#a1a1a1"
            }
            // Expand short hex colours such as #abc to #aabbcc
            if (colorPropertyValue.length == 4) {
                colorPropertyValue = Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])")
                    .replace(colorPropertyValue, "#$1$1$2$2$3$3")
            }
            val colorList = ArrayList<ColorEntry>()
            val color1 = ColorEntry()
            color1.hex = colorPropertyValue
            color1.alpha = alpha.toFloat()
            try {
                color1.location = ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            colorList.add(color1)
            CartDetails.Builder.angle = 0.0f
            CartDetails.Builder.type = 1
            CartDetails.Builder.colors = colorList
            return CartDetails.Builder.build()
        }

        /**
         * Unlike appDataToBrush, this ignores the data's type and always builds type 1. It returns
         * null when appData or its colours are null, and a present but empty colour list builds a
         * spec with no colours.
         */
        fun gradientFromAppData(appData:AppData?): CartDetails? {
            var angle: Float? = null
            var brush: CartDetails? = null
            if (appData != null) {
                val colorList = ArrayList<ColorEntry>()
                if(appData.colors!=null){
                    val colorsList = appData.colors
                    val locationList = appData.locations
                    val angleValue = appData.angle
                    if (angleValue != null) {
                        angle = angleValue.toFloat()
                    }
                    for (index in 0 until colorsList.size) {
                        val colorObject = colorsList[index]
                        val entry = ColorEntry()
                        entry.hex = colorObject.hex
                        entry.alpha = colorObject.alpha
                        if (locationList != null) {
                            try {
                                if (locationList.size > index) {
                                    entry.location = locationList[index]
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        colorList.add(entry)
                    }
                    CartDetails.Builder.angle = angle ?: 0f
                    CartDetails.Builder.type = 1
                    CartDetails.Builder.colors = colorList
                    brush = CartDetails.Builder.build()
                }
            }
            return brush
        }

        /**
         * Header-data twin of gradientFromAppData, with the same rules: type always 1, null for
         * missing data or colours, and no white fallback. Callers may therefore receive null.
         */
        private fun gradientFromHeader(appData:AppDataHeader?): CartDetails? {
            var angle: Float? = null
            var brush: CartDetails? = null
            if (appData != null) {
                val colorList = ArrayList<ColorEntry>()
                if(appData.colors!=null){
                    val colorsList = appData.colors
                    val locationList = appData.locations
                    val angleValue = appData.angle
                    if (angleValue != null) {
                        angle = angleValue.toFloat()
                    }
                    for (index in 0 until colorsList.size) {
                        val colorObject = colorsList[index]
                        val entry = ColorEntry()
                        entry.hex = colorObject.hex
                        entry.alpha = colorObject.alpha
                        if (locationList != null) {
                            try {
                                if (locationList.size > index) {
                                    entry.location = locationList[index]
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        colorList.add(entry)
                    }
                    CartDetails.Builder.angle = angle ?: 0f
                    CartDetails.Builder.type = 1
                    CartDetails.Builder.colors = colorList
                    brush = CartDetails.Builder.build()
                }
            }
            return brush
        }

        /**
         * defaultData is replaced and isCustomized set even when data or its theme is null; the
         * rest runs only when both are present.
         */
        fun applyDefaultData(data: DefaultData?, context: Context) {
            defaultData = data
            AppTheme.isCustomized = true

            val isDataNotNull = defaultData != null && defaultData?.theme != null
            if (isDataNotNull) {
                //clear cached colour data to update
                cachedHeaderColor=null
                cachedBottomMenuColor=null
                cachedHeaderTextColor=null
                cachedButtonColor=null
                cachedButtonTextColor=null
                cachedHeaderIconColor=null

                // isLoaded is true only when the white_label_feature status is exactly 0; a
                // missing status gives false.
                AppTheme.isLoaded = defaultData?.theme?.subscription_add_ons?.white_label_feature?.status == 0

                if(data!!.theme?.base_style!=null){
                    // This call builds and caches the header colour when a gradient object exists.
                    // The repeated call then returns that cached value.
                    AppTheme.lightPalette = getHeaderBackgroundColor()
                    getHeaderBackgroundColor()
                }
                // Called for its side effect of filling cachedBottomMenuColor; the result is not
                // stored here.
                getBottomMenuBgColor()

                val headerTextColorObject = data.theme?.base_style?.header_text_color_object

                // The cache was just cleared, so the first branch always runs. The order is
                // header_text_color_object, then header_secondary_color_object, then the plain
                // header_secondary_color, then black. A gradient object whose app_data or colours
                // are null gives a null palette.
                val darkPaletteColor = if (data != null && cachedHeaderTextColor==null) {
                    if(headerTextColorObject!=null){
                        cachedHeaderTextColor = gradientFromHeader(headerTextColorObject.app_data)
                        cachedHeaderTextColor
                    }else if(data.theme?.base_style?.header_secondary_color_object!=null){
                        cachedHeaderTextColor = gradientFromHeader(data.theme?.base_style?.header_secondary_color_object!!.app_data)
                        cachedHeaderTextColor
                    } else {
                        if (data.theme?.base_style?.header_secondary_color != null) {
                            val headerSecColor = data.theme?.base_style?.header_secondary_color
                            createColorBrush(headerSecColor!!, "1")
                        } else {
                            //Default color
                            createColorBrush("#000000", "1")
                        }
                    }
                } else {
                    cachedHeaderTextColor ?: createColorBrush("#000000", "1")
                }
                AppTheme.darkPalette = darkPaletteColor

                // Header icon palette: header_icon_color_object, then
                // header_secondary_color_object (each used only when app_data is non-null), then
                // the plain secondary colour, then black. Only the gradient results are cached.
                val defaultPalette: CartDetails? = try {
                    if(defaultData!=null && cachedHeaderIconColor ==null){
                        val headerIconColorObjet = defaultData?.theme?.base_style?.header_icon_color_object
                        val headerSecondaryColorObject = defaultData?.theme?.base_style?.header_secondary_color_object
                        val headerSecondaryColor = defaultData?.theme?.base_style?.header_secondary_color
                        if(headerIconColorObjet?.app_data !=null){
                            cachedHeaderIconColor = gradientFromHeader(headerIconColorObjet.app_data)
                            cachedHeaderIconColor
                        }else if(headerSecondaryColorObject?.app_data!=null){
                            cachedHeaderIconColor = gradientFromHeader(headerSecondaryColorObject.app_data)
                            cachedHeaderIconColor
                        } else if (headerSecondaryColor != null) {
                            createColorBrush(headerSecondaryColor, "1")
                        } else {
                            createColorBrush("#000000", "1")
                        }
                    }else{
                        cachedHeaderIconColor ?:  createColorBrush("#000000", "1")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    cachedHeaderIconColor ?: createColorBrush("#000000", "1")
                }
                AppTheme.defaultPalette = defaultPalette

                // Button colours come from the getters and so fill their caches for later callers.
                AppTheme.fallbackPalette = getButtonTextColor()
                AppTheme.currentPalette = getButtonColor()
                AppTheme.defaultFontSize = 16.0f
                // Missing header_font_name falls back to a fixed font name. The font resource set
                // on the next line does not depend on that name.
                val font = try {
                    defaultData?.theme?.base_style?.header_font_name ?: "Poppins-Regular"
                } catch (e: Exception) {
                    e.printStackTrace()
                    "Poppins-Regular"
                }
                AppTheme.defaultFontName = font
                AppTheme.defaultColor = R.font.poppinsregular

                // The theme is read from preferences after the palettes are set, so the applied
                // mode uses the new colours.
                AppTheme.setTheme(getThemeMode(context))
                // Takes the current in-memory offlineMode, so setOfflineMode must run first for
                // its value to apply here.
                AppTheme.isEnabled = offlineMode
            }
        }

    }

    /**
     * Matches by Java thread id, not by the system thread id that currentThreadSystemId returns.
     */
    override fun isMainThread(threadId: Long): Boolean {
        return Looper.getMainLooper().thread.id == threadId
    }

    override fun isMainThread(thread: Thread): Boolean {
        return isMainThread(thread.id)
    }

    override fun isMainThread(): Boolean {
        return isMainThread(Thread.currentThread())
    }

    /**
     * A SentryThread without an id is treated as not main.
     */
    override fun isMainThread(sentryThread: SentryThread): Boolean {
        val threadId = sentryThread.id
        return threadId != null && isMainThread(threadId)
    }

    /**
     * The main thread is always reported as "main", whatever name it has.
     */
    override fun getCurrentThreadName(): String {
        return if (isMainThread()) "main" else Thread.currentThread().name
    }

    /**
     * Gives the kernel thread id from Process.myTid, which can differ from Thread.id.
     */
    override fun currentThreadSystemId(): Long {
        return Process.myTid().toLong()
    }

    /**
     * Every lookup misses, so Glide finds no cached file through this instance.
     */
    override fun get(key: Key?): File? {
        return null
    }

    /**
     * Writes are discarded without calling the writer, so nothing is ever stored.
     */
    override fun put(
        key: Key?,
        value: DiskCache.Writer?
    ) {
    }

    override fun delete(key: Key?) {
    }

    override fun clear() {
    }

    /**
     * Reads nothing from the stream and always returns null.
     */
    override fun read(stream: InputStream): SentryEnvelope? {
        return null
    }
}
