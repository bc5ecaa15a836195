package app.checkout

import androidx.compose.runtime.Composable

// Lambda wrapper for sheet content
class SheetContentLambda(private val sheet: SettingsBottomSheet) {
    @Composable
    operator fun invoke() {
        // Delegates the composable body to the sheet itself.
        sheet.settingsContent()
    }
}
