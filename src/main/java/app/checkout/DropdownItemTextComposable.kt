/*
 * Supplies a row-scoped composable that shows the given text in the primaryColor read from the
 * BillingDetailsFragment.
 */
package app.checkout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class DropdownItemTextComposable(
    private val text: String,
    private val styles: BillingDetailsFragment,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(text = text, color = Color(styles.primaryColor))
    }
}
