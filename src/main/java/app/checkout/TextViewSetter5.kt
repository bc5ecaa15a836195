/*
 * Writes each string it receives into the TextView as its text.
 */
package app.checkout

import android.widget.TextView

class TextViewSetter5(private val textView: TextView) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        textView.text = p1
    }
}
