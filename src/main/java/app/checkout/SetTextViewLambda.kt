/*
 * A string callback that shows each received value in the TextView.
 */
package app.checkout

import android.widget.TextView

class SetTextViewLambda(
    private val textView: TextView
) : (String) -> Unit {
    override fun invoke(text: String) {
        textView.text = text
    }
}
