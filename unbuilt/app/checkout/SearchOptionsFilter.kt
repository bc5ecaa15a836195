package app.checkout

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import core.ItemAdapter
import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData
import ij.o_2

class SearchOptionsFilter(
    private val recyclerView: RecyclerView,
    private val options: ArrayList<MultipleOptionData>,
    private val adapter: ItemAdapter<MultipleOptionData>
) : SearchView.m_2 {
    /**
     * Each text change rebuilds the visible list from the full options, so narrowing and widening
     * the text both work.
     */
    override fun a(newText: String?) {
        recyclerView.visibility = View.VISIBLE
        val temp = ArrayList<MultipleOptionData>()
        for (option in options) {
            // A null query is passed as empty text, with false as the last argument.
            if (o_2.I0(
                    option.name,
                    newText ?: "",
                    false
                )
            ) {
                temp.add(option)
            }
        }
        adapter.setItems(temp)
    }

    override fun b() = Unit
}
