/*
 * Dismisses the settings bottom sheet, then notifies its dismissListener if one is set.
 */
package app.checkout

class DismissDialogAction(
    private val dialog: SettingsBottomSheet
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        
        dialog.dismissListener?.onDismiss()
    }
}
