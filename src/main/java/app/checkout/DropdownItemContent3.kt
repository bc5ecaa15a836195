/*
 * Composable that draws one dropdown label as Text, tinted with the billing fragment's
 * primaryColor.
 */
package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun DropdownItemContent3(
    label: String,
    option: BillingDetailsFragment
) {
    Text(text = label, color = Color(option.primaryColor))
}
