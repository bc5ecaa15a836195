/*
 * Clicks the image view when it is visible, which fires its click listener. Otherwise it disables
 * the enclosing layout.
 */
package app.checkout

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

class ViewAutoClickCoroutine(
    private val view: ImageView,
    private val layout: RelativeLayout
) {
    fun autoClick() {
        if (view.visibility == View.VISIBLE) {
            view.performClick()
        } else {
            layout.isEnabled = false
        }
    }
}
