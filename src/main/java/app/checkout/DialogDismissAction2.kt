/*
 * A callback that dismisses the settings sheet, then notifies its dismiss listener if one is set.
 */
package app.checkout

class DialogDismissAction2(private val dialog: SettingsBottomSheet) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        dialog.dismissListener?.onDismiss()
    }
}
