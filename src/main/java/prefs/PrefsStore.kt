package prefs

import android.content.Context

/**
 * Writes to the app's shared preferences file (CMS_SHARED_PREFERENCES), the one the rest of the
 * app reads its stored values from. Writes are applied asynchronously.
 */
object PrefsStore {
    private const val PREFS_NAME = "CMS_SHARED_PREFERENCES"

    fun putString(context: Context, key: String, value: String?) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    fun putBoolean(context: Context, key: String, value: Boolean) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }

    fun remove(context: Context, key: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(key).apply()
    }
}
