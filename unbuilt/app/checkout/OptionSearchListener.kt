package app.checkout

import adapters.GenericListAdapter
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData
import java.util.ArrayList

/**
 * Filters the options by name as the search text changes.
 */
class OptionSearchListener(
    val recyclerView: RecyclerView,
    val options: ArrayList<MultipleOptionData>,
    val adapter: GenericListAdapter<MultipleOptionData>
) : SearchView.m_2 {

    override fun a(query: String?) {
        // The list is shown again on every change, even when nothing matches.
        recyclerView.visibility = View.VISIBLE
        val filtered = ArrayList<MultipleOptionData>()
        for (option in options) {
            // A null query counts as empty text, which avoids a null argument.
            if (ij.o_2.I0(option.name, query ?: "", false)) {
                filtered.add(option)
            }
        }
        adapter.updateList(filtered)
    }

    /**
     * Has no body, so this callback causes nothing here.
     */
    override fun b() {}
}
