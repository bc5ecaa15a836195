package app.language

import android.app.Application
import android.os.Looper
import app.util.HtmlUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TranslatorTest {

    @After
    fun reset() {
        HtmlUtils.languageCode = ""
    }

    @Test
    fun withoutSelectedLanguageTheTextComesBackAtOnce() {
        var result: String? = null
        Translator.translate("Settings") { result = it }
        assertEquals("Settings", result)
    }

    @Test
    fun withSelectedLanguageTheOnDeviceTranslatorAnswers() {
        HtmlUtils.languageCode = "fr"
        var result: String? = null
        HtmlUtils.resolveText("Settings") { result = it }
        shadowOf(Looper.getMainLooper()).idle()
        // The stand-in on-device translator gives back the text it is given.
        assertEquals("Settings", result)
    }
}
