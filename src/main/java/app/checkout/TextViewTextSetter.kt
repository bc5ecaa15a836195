/*
 * A callback that sets each string it receives as the TextView's text, replacing what the view
 * showed.
 */
package app.checkout

import android.widget.TextView
import kotlin.jvm.internal.Lambda

class TextViewTextSetter(private val textView: TextView) : Lambda<Unit>(1),
    Function1<String, Unit> {
    override fun invoke(it: String) {
        textView.setText(it)
    }
}
