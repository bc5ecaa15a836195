/*
 * Dismisses the settings sheet first, then notifies its dismiss listener, if set.
 */
package app.checkout

class DismissAction(private val dialog: SettingsBottomSheet) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        dialog.dismissListener?.onDismiss()
    }
}
