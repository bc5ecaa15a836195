/*
 * A function object that writes each string it receives into the wrapped button's text.
 */
package app.checkout

import android.widget.Button

class ButtonTextSetter(private val button: Button) : (String) -> Unit {
    override fun invoke(text: String) {
        button.text = text
    }
}
