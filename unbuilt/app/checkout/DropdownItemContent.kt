/*
 * Draws a dropdown row's label text in the address list fragment's top gradient colour. The row
 * scope passed in is not used.
 */
package app.checkout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class DropdownItemContent(
    private val text: String,
    private val state: AddressListFragment
) : @Composable() RowScope.() -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        Text(text = this.text, color = state.topGradientColor)
    }
}
