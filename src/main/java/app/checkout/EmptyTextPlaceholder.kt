/*
 * Draws the filled drop-down arrow icon, tinted with the fragment's accent color, in place of
 * text. It reads no state, so it looks the same on every composition.
 */
package app.checkout

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.material.Icon

internal class EmptyTextPlaceholder(
    private val billingDetailsFragment: BillingDetailsFragment,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Filled.ArrowDropDown,
            contentDescription = "",
            tint = billingDetailsFragment.accentColor,
        )
    }
}
