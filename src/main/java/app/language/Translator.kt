package app.language

import app.util.HtmlUtils
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions

/**
 * The app's one text translator: English texts into the selected language
 * ([HtmlUtils.languageCode]) with the on-device translator. The translation arrives later through
 * the callback; with no language selected, or when the translation fails, the callback gets the
 * text itself.
 */
object Translator {

    @JvmStatic
    fun translate(text: String, translation: (String) -> Unit) {
        if (HtmlUtils.languageCode.isEmpty()) {
            translation(text)
            return
        }
        val options = TranslatorOptions.Builder()
            .setSourceLanguage(TranslateLanguage.ENGLISH)
            .setTargetLanguage(HtmlUtils.languageCode)
            .build()
        Translation.getClient(options).translate(text)
            .addOnSuccessListener { translatedText -> translation(translatedText) }
            .addOnFailureListener { translation(text) }
    }
}
