/*
 * Callable that writes each received string into the button's displayed text.
 */
package app.checkout

import android.widget.Button

class SetButtonTextLambda(
    private val button: Button,
) : (String) -> Unit {
    override fun invoke(text: String) {
        button.text = text
    }
}
