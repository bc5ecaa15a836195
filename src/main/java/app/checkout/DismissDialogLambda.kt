/*
 * Forwards an invocation to the host sheet's dismiss listener; nothing happens when no listener is
 * set.
 */
package app.checkout

class DismissDialogLambda (
    val host: SettingsBottomSheet
) : () -> Unit {
    override fun invoke() {
        host.dismissListener?.onDismiss()
    }
}
