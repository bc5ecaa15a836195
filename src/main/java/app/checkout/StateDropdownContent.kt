/*
 * Fills a dropdown menu with one item per entry in the state list. Each item has the fragment's
 * error color as its background, and DropdownItemTextComposable draws its body. A click runs a
 * ResetStateAction built from that entry together with the shared selection and expanded states.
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

internal class StateDropdownContent(
    private val stateList: MutableState<ArrayList<String>>,
    private val stateState: MutableState<String>,
    private val expandedState: MutableState<Boolean>,
    private val billingDetailsFragment: BillingDetailsFragment,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // Reading the list from its state here means that assigning a new list recomposes the
        // menu. An empty list adds no items.
        val statesList = stateList.value
        for (stateItem in statesList) {
            // Each click action is remembered under the two state objects and the entry, so it
            // survives recomposition instead of being rebuilt on every pass.
            val stateClickAction = remember(stateState, stateItem, expandedState) {
                ResetStateAction(stateState, stateItem, expandedState)
            }
            DropdownMenuItem(
                onClick = stateClickAction,
                modifier = Modifier.background(Color(billingDetailsFragment.errorColor)),
                content = DropdownItemTextComposable(
                    stateItem,
                    billingDetailsFragment,
                ),
            )
        }
    }
}
