/*
 * Filters a fixed option list as the search text changes, pushes the matches into the adapter and
 * reveals the list.
 */
package app.checkout

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import core.ItemAdapter
import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData

class SearchOptionsFilter(
    private val recyclerView: RecyclerView,
    private val options: ArrayList<MultipleOptionData>,
    private val adapter: ItemAdapter<MultipleOptionData>
) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String?): Boolean {
        recyclerView.visibility = View.VISIBLE
        val temp = ArrayList<MultipleOptionData>()
        for (option in options) {
            // With ignoreCase false the match is case-sensitive, so the query "Ab" matches "Abc"
            // but not "abc".
            if (option.name.contains(newText ?: "", false)) {
                temp.add(option)
            }
        }
        // Each change replaces the adapter's items with a fresh list built from the full options,
        // so deleting characters widens the results again.
        adapter.setItems(temp)
        return true
    }

    /**
     * Returning false leaves submission to the default handling.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = false
}
