package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Uses the primary colour of the given fragment for the label text.
 */
@Composable
fun DropdownItemContent3(
    label: String,
    option: BillingDetailsFragment
) {
    Text(text = label, color = option.primaryColor)
}
