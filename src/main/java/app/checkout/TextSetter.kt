package app.checkout

import android.widget.TextView

/**
 * Writes each received string into the text view as is.
 */
class TextSetter(private val textView: TextView) : Function1<String, Unit> {
    override fun invoke(string: String) {
        textView.setText(string)
    }
}
