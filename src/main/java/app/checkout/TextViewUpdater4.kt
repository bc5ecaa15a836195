package app.checkout

import android.widget.TextView

/**
 * Copies each received string into the given TextView.
 */
class TextViewUpdater4(val textView: TextView) : (String) -> Unit {
    override fun invoke(p:String) {
        val it =p
        textView.text = it
    }

}
