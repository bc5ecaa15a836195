/*
 * One-shot layout listener that logs the RelativeLayout's laid-out height and copies it into the
 * minimum height of the compose view and the second view.
 */
package app.checkout

import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.obvomex.baselibrary.composeview.AmsComposeView

internal class MinHeightLayoutListener(
    private val layout: RelativeLayout,
    private val composeView: AmsComposeView,
    private val secondView: View
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val h = layout.height
        Log.d("RelativeLayoutHeight", "Height: $h")
        composeView.minimumHeight = h
        secondView.minimumHeight = h
        // Removes itself after the first pass, so later layout passes do not change the two
        // minimum heights again.
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
