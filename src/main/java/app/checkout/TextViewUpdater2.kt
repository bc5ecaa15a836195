/*
 * Sets each received string as the wrapped TextView's text, replacing what it showed.
 */
package app.checkout

import android.widget.TextView
import kotlin.jvm.internal.Lambda

class TextViewUpdater2(private val textView: TextView) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(text: String) {
        textView.setText(text)
    }
}
