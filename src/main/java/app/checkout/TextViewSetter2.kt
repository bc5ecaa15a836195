/*
 * Callback that sets each received string as a TextView's text.
 */
package app.checkout

import android.widget.TextView

class TextViewSetter2(
    private val textView: TextView
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        textView.text = text
    }
}
