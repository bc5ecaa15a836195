/*
 * Closes the settings bottom sheet, then calls its dismiss listener if one is set.
 */
package app.checkout

class DismissDialogAction2(private val dialog: SettingsBottomSheet) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        dialog.dismissListener?.onDismiss()
    }
}
