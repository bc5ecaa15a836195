/*
 * Callback that shows each received string in the given TextView.
 */
package app.checkout

import android.widget.TextView

class SetTextAction(private val textView: TextView) : (String) -> Unit {
    override fun invoke(it: String) {
        textView.text = it
    }
}
