/*
 * Writes each string it is called with into the wrapped text view.
 */
package app.checkout

import android.widget.TextView

class TextViewSetter6(private val textView: TextView) : (String) -> Unit {
    override fun invoke(text: String) {
        textView.text = text
    }
}
