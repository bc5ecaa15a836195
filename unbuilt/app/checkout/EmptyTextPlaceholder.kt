package app.checkout

import androidx.compose.runtime.Composable
import androidx.compose.material.Icon

internal class EmptyTextPlaceholder(
    private val billingDetailsFragment: BillingDetailsFragment,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The empty contentDescription makes accessibility services skip this icon. It is tinted
        // with the accent color.
        Icon(
            imageVector = n0.b_2.a(),
            contentDescription = "",
            tint = billingDetailsFragment.accentColor,
        )
    }
}
