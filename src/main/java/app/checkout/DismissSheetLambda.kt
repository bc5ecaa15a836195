/*
 * Closes the sheet first, then notifies its dismissListener if one is set.
 */
package app.checkout

// Lambda wrapper for dismiss
class DismissSheetLambda(private val sheet: SettingsBottomSheet) :
    kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        sheet.dismiss()
        sheet.dismissListener?.onDismiss()
    }
}
