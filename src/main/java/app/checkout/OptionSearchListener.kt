/*
 * Filters a fixed option list as the user types in a search view and pushes the matches into the
 * adapter, which replaces its current items.
 */
package app.checkout

import core.ItemAdapter
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData
import java.util.ArrayList

class OptionSearchListener(
    val recyclerView: RecyclerView,
    val options: ArrayList<MultipleOptionData>,
    val adapter: ItemAdapter<MultipleOptionData>
) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(query: String?): Boolean {
        // The list is made visible on every change, even when no option matches.
        recyclerView.visibility = View.VISIBLE
        val filtered = ArrayList<MultipleOptionData>()
        for (option in options) {
            // Case-sensitive substring match. A null query becomes an empty string, which every
            // name contains, so all options show. For example, the query "Ab" keeps "Abc" but
            // drops "abc".
            if (option.name.contains(query ?: "", false)) {
                filtered.add(option)
            }
        }
        adapter.setItems(filtered)
        // True reports that this listener has handled the change.
        return true
    }

    /**
     * Submitting does nothing more here; false leaves it to the search view.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = false
}
