package app.checkout

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Forwards a title-bar button to the fragment's
 * [core.BaseFragment.setLeftButton], passing the fragment itself.
 */
class TitleBarClickCallback(
    private val host: AppearanceFragment
) : Function1<AMSTitleBar.LeftButton, Unit> {
    override fun invoke(button: AMSTitleBar.LeftButton) {
        // The fragment is passed twice: once as the receiver and once as the second argument.
        host.setLeftButton(button, host)
    }
}
