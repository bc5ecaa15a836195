package app.util

import app.language.Translator

/**
 * Text shown to the user goes through here so it appears in the language the user picked.
 */
object HtmlUtils {

    // Code of the selected language (pref selected_language_code); "" when none is selected
    @JvmField
    var languageCode: String = ""

    /**
     * Delivers the text translated into [languageCode] to the callback, or the text itself when
     * no language is selected. The translation is done by the app's translator and may arrive
     * later.
     */
    @JvmStatic
    fun resolveText(text: String, callback: (String) -> Unit) {
        if (languageCode.isEmpty()) {
            callback(text)
            return
        }
        Translator.translate(text, callback)
    }
}

fun String.resolveText(callback: (String) -> Unit) = HtmlUtils.resolveText(this, callback)
