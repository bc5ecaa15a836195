/*
 * Notifies the sheet's dismiss listener, if one is set, but leaves the sheet showing.
 */
package app.checkout

internal class DialogCallbackAction(
    private val dialog: SettingsBottomSheet
) : Function0<Unit> {

    override fun invoke() {
        dialog.dismissListener?.onDismiss()
    }
}
