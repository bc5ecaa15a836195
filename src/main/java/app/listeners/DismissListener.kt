package app.listeners

/**
 * What a SettingsBottomSheet reports: its confirm button, or its closing without a confirm.
 */
interface DismissListener {
    fun onConfirm()
    fun onDismiss() {}
}
