/*
 * Callback that sets each received string as the TextView's text.
 */
package app.checkout

import android.widget.TextView

class TextViewSetter7(
    private val view: TextView
) : (String) -> Unit {
    override fun invoke(data: String) {
        view.text = data
    }
}
