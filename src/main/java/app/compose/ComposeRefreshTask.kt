package app.compose

import com.obvomex.baselibrary.composeview.AmsComposeView

/** Posted after a section is laid out: redraws its compose background at the section's new size. */
class ComposeRefreshTask(
    private val composeView: AmsComposeView,
    private val kind: Int
) : Runnable {
    override fun run() {
        composeView.requestLayout()
        composeView.invalidate()
    }
}
