package cysalix.genesismatrimony.android.ui.activities

import app.checkout.SettingsBottomSheet

import app.listeners.DismissListener

/**
 * Dismiss listener for a SettingsBottomSheet; only acceptance reports a result.
 */
class ResultCallback(
    private val sheet: SettingsBottomSheet,
    private val onResult: (Boolean) -> Unit
) : DismissListener {

    override fun onConfirm() {
        // The isAdded check stops dismiss being called on a sheet that is already gone, which
        // would throw.
        if (sheet.isAdded) {
            sheet.dismiss()
            onResult(true)
        }
    }

    /**
     * Dismissal closes the sheet without calling onResult.
     */
    override fun onDismiss() {
        if (sheet.isAdded) {
            sheet.dismiss()
        }
    }

}
