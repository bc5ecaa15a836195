package app.checkout

import android.widget.TextView

/**
 * Calls `android.widget.TextView.setText` on the bound text view with the
 * supplied string.
 */
class TextViewStringSetter(
    private val view: TextView
) : Function1<String, Unit> {

    override fun invoke(value: String) {
        // Replaces the whole text with the supplied string.
        view.text = value
    }
}
