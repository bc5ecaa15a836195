/*
 * Replaces the captured TextView's text with each string passed in, so call it on the UI thread.
 */
package app.checkout

import android.widget.TextView
import kotlin.jvm.internal.Lambda

class TextViewSetterV(
    private val textView: TextView
) : Lambda<Unit>(1), (String) -> Unit {

    override fun invoke(value: String) {
        textView.text = value
    }
}
