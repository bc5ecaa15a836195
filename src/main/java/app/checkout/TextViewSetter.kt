/*
 * A callback that displays each received string in the given TextView.
 */
package app.checkout

import android.widget.TextView

class TextViewSetter(private val textView: TextView) : (String) -> Unit {
    override fun invoke(data: String) {
        textView.text = data
    }
}
