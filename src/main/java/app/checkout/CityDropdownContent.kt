/*
 * Fills a dropdown menu with one item per city. Each item has the fragment's error color as its
 * background, and DropdownItemContent3 draws its body. A click runs a ResetFormStateAction built
 * from that city and the three shared states, so every item writes to the same city, expanded and
 * selected-city state objects.
 */
package app.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class CityDropdownContent(
    private val cities: ArrayList<String>,
    private val cityState: MutableState<String>,
    private val expandedState: MutableState<Boolean>,
    private val selectedCityState: MutableState<String>,
    private val billingDetailsFragment: BillingDetailsFragment,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The list is used in its given order. An empty list adds no items, and a name that
        // appears twice gets two separate items.
        cities.forEach { cityItem ->
            val cityItemClickAction = remember(cityState, cityItem, expandedState, selectedCityState) {
                ResetFormStateAction(cityState, cityItem, expandedState, selectedCityState)
            }
            DropdownMenuItem(
                onClick = cityItemClickAction,
                modifier = Modifier.background(Color(billingDetailsFragment.errorColor)),
                content = { DropdownItemContent3(
                    cityItem,
                    billingDetailsFragment,
                ) },
            )
        }
    }
}
