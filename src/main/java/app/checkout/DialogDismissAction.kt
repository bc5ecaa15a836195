/*
 * Dismisses the sheet first, then notifies its dismiss listener if one is set.
 */
package app.checkout

internal class DialogDismissAction(
    private val dialog: SettingsBottomSheet
) : Function0<Unit> {

    override fun invoke() {
        dialog.dismiss()
        dialog.dismissListener?.onDismiss()
    }
}
