/*
 * Callback that sets a TextInputLayout's hint to the translated text it receives.
 */
package app.checkout

import com.google.android.material.textfield.TextInputLayout

class SetHintLambda3(private val layout: TextInputLayout) : (String) -> Unit {
    override fun invoke(translatedText: String) {
        layout.hint = translatedText
    }
}
