/*
 * Row content for a dropdown item that shows the fixed label as Text, tinted with the host
 * fragment's topGradientColor as read during composition.
 */
package app.checkout

import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

class DropdownItemContent2(
    private val label: String,
    private val host: ShippingDetailsFragment
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        Text(text = label, color = host.topGradientColor)
    }
}
