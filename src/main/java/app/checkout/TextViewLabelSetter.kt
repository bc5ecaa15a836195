package app.checkout

import android.widget.TextView

/**
 * Sets a `android.widget.TextView`'s label text to the supplied string.
 */
class TextViewLabelSetter(
    private val view: TextView
) : Function1<String, Unit> {

    override fun invoke(value: String) {
        // Replaces the whole label text with the supplied string.
        view.text = value
    }
}
