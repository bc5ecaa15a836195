package prefs

import android.content.Context

/**
 * One-line writes to the app's preferences (CMS_SHARED_PREFERENCES), where the rest of the app
 * reads them: store credentials, init_timestamp, multiSite, MergeAppName, consentData, isLoggedIn.
 */
object PrefsStore {
    private const val PREFS = "CMS_SHARED_PREFERENCES"

    @JvmStatic
    fun putString(context: Context, key: String, value: String?) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun save(context: Context, key: String, value: Boolean) = putBoolean(context, key, value)

    @JvmStatic
    fun remove(context: Context, key: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(key).apply()
    }
}
