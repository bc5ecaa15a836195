// Stand-in for the base library's AMSFilterComposeView, written from the app's calls.
package com.obvomex.baselibrary.filter

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.TagItem

/**
 * Filter groups (e.g. Color) with their terms as check rows, then Reset and Apply. A term's
 * [TagItem.isSelected] is toggled in place; Apply sets each group's [TagItem.count] to its chosen
 * terms and hands the groups to the listener.
 */
class AMSFilterComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var filterListener: FilterListener? = null
    private val groups = mutableStateOf<List<TagItem>>(emptyList())
    /** Bumped on every toggle, since TagItem itself is not observable. */
    private val version = mutableIntStateOf(0)
    private val composeView = ComposeView(context)

    init {
        addView(composeView)
        composeView.setContent { Filters() }
    }

    /** Keeps the listener and asks it for the groups to show. */
    fun setFilterListener(listener: FilterListener) {
        filterListener = listener
        listener.populateFilters()
    }

    fun updateFilters(filterList: List<TagItem>?) {
        groups.value = filterList.orEmpty().toList()
    }

    @androidx.compose.runtime.Composable
    private fun Filters() {
        Column(Modifier.fillMaxWidth()) {
            LazyColumn(Modifier.weight(1f, fill = false).fillMaxWidth()) {
                groups.value.forEach { group ->
                    item { Text(group.label ?: group.name ?: "", fontWeight = FontWeight.Bold, modifier = Modifier.padding(16.dp, 12.dp, 16.dp, 4.dp)) }
                    group.children.orEmpty().forEach { term ->
                        item {
                            // Read in each row: a lazy row recomposes on its own, not with the list around it.
                            version.intValue
                            Row(
                                Modifier.fillMaxWidth().clickable { toggle(term) }.padding(horizontal = 8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Checkbox(checked = term.isSelected, onCheckedChange = { toggle(term) })
                                Text(term.label ?: term.name ?: "")
                            }
                        }
                    }
                }
            }
            Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedButton(onClick = { reset() }, modifier = Modifier.weight(1f)) { Text("Reset") }
                Button(onClick = { apply() }, modifier = Modifier.weight(1f)) { Text("Apply") }
            }
        }
    }

    private fun toggle(term: TagItem) {
        term.isSelected = !term.isSelected
        version.intValue++
    }

    private fun reset() {
        groups.value.forEach { group ->
            group.count = 0
            group.children?.forEach { it.isSelected = false }
        }
        version.intValue++
        filterListener?.onFilterReset()
    }

    private fun apply() {
        groups.value.forEach { group -> group.count = group.children.orEmpty().count { it.isSelected } }
        filterListener?.applyFilters(groups.value)
    }
}
