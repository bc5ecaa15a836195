/*
 * Sets the text input layout's hint to each string it receives.
 */
package app.checkout

import com.google.android.material.textfield.TextInputLayout

class SetHintLambda(
    val hintLayout: TextInputLayout
) : (String) -> Unit {
    override fun invoke(text: String) {
        hintLayout.hint = text
    }
}
