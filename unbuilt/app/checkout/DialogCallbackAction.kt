package app.checkout

/**
 * Notifies the listener without dismissing the dialog itself.
 */
internal class DialogCallbackAction(
    private val dialog: DialogHost
) : Function0<Unit> {

    override fun invoke() {
        dialog.dismissListener?.onDialogClosed()
    }
}
