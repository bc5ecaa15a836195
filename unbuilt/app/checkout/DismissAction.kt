package app.checkout

/**
 * Dismisses the dialog first, then notifies the optional listener; a null listener is skipped.
 */
class DismissAction(private val dialog: DialogHost) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        dialog.listener?.onDismiss()
    }
}
