/*
 * Forwards a no-argument callback to the host sheet's dismiss listener, when one is set.
 */
package app.checkout

class DismissCallback2(
    private val host: SettingsBottomSheet,

    ):Function0<Unit> {
    override fun invoke() {
        if (host.dismissListener != null) {
            host.dismissListener!!.onDismiss()
        }
    }
}
