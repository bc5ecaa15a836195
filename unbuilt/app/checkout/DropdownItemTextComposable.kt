package app.checkout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Dropdown row label drawn in the primaryColor of the given BillingDetailsFragment. The scope
 * parameter is not used.
 */
class DropdownItemTextComposable(
    private val text: String,
    private val styles: BillingDetailsFragment,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(text = text, color = styles.primaryColor)
    }
}
