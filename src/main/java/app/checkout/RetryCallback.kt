package app.checkout

class RetryCallback(private val owner: SettingsBottomSheet) : Function0<Unit> {
    override fun invoke() {
        // A null listener means confirming does nothing.
        val listener = owner.dismissListener
        listener?.onConfirm()
    }
}
