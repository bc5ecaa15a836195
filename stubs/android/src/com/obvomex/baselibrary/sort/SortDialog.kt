// Stand-in for the base library's SortDialog, written from the app's calls.
package com.obvomex.baselibrary.sort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet listing the sort orders of [sortOptions], the current one marked; tapping a row
 * hands its label to [listener] ([ProductListListener.onSortSelected]) and closes the sheet.
 * [sortData] maps each label to its row.
 */
class SortDialog : BottomSheetDialogFragment() {

    var sortOptions: SortOptions? = null
    val sortData = HashMap<String, SortItem>()
    var listener: ProductListListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                Column(Modifier.fillMaxWidth().padding(vertical = 12.dp)) {
                    Text("Sort by", fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(16.dp))
                    sortOptions?.sortList.orEmpty().forEach { item ->
                        Row(
                            Modifier.fillMaxWidth().clickable { select(item.title) }.padding(horizontal = 16.dp, vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(selected = item.selected, onClick = { select(item.title) })
                            Text(item.title, fontSize = 16.sp)
                        }
                    }
                }
            }
        }

    private fun select(title: String) {
        sortData[title]?.let { picked -> sortOptions?.sortList?.forEach { it.selected = it === picked } }
        listener?.onSortSelected(title)
        dismiss()
    }
}
