/*
 * Sets the TextView's text to each received value cast to String.
 */
package app.checkout

import android.widget.TextView

class TextViewSetter4(
    private val view: TextView,

    ):Function1<Any, Unit> {
    override fun invoke(input: Any) {

        view.text = input as String
    }
}
