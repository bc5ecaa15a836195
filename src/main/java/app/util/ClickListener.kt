package app.util

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Set on a screen's root view: a tap on an empty part of the screen is taken here, so it does not
 * reach the screen underneath in the same container.
 */
class ClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
