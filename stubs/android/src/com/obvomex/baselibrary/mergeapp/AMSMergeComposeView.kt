// Stand-in for the base library's AMSMergeComposeView, written from the app's calls. Its store map
// (Google Maps, which needs Play services and a Maps key that this app's manifest lacks) is a plain
// placeholder: a solid panel listing the stores' markers.
package com.obvomex.baselibrary.mergeapp

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.obvomex.baselibrary.merge.MergeAppListener
import com.obvomex.baselibrary.merge.MergeComposeState
import com.obvomex.baselibrary.model.StoreItem

/**
 * Store picker of a multi-store app: a title, a search field, the stores' map when locations are
 * shown, and the stores (icon or flag, name, country, site) as rows or tiles, the current one
 * marked. A picked store goes to the listener.
 */
class AMSMergeComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AbstractComposeView(context, attrs) {

    private var listener: MergeAppListener? = null
    private val stores = mutableStateOf<List<StoreItem>>(emptyList())
    private val state = mutableStateOf(MergeComposeState())

    fun setMergeAppListener(mergeAppListener: MergeAppListener?) {
        listener = mergeAppListener
    }

    fun updateMergeApp(list: List<StoreItem>, mergeState: MergeComposeState) {
        stores.value = list.toList()
        state.value = mergeState
    }

    @Composable
    override fun Content() {
        val s = state.value
        val query = remember { mutableStateOf("") }
        val shown = stores.value.filter {
            query.value.isBlank() || (it.appName ?: "").contains(query.value, true) || (it.countryName ?: "").contains(query.value, true)
        }
        Column(Modifier.fillMaxSize()) {
            s.title?.let { Text(it, fontWeight = FontWeight.Bold, modifier = Modifier.padding(16.dp)) }
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { listener?.onTextSubmitted(query.value) }),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
            )
            val markers = s.mapMarkers.orEmpty()
            if (s.showLocations && markers.isNotEmpty()) StoreMap(markers, stores.value.filter { it.isSelected }.map { it.appId })
            LazyVerticalGrid(GridCells.Fixed(if (s.layoutMode == 1) 2 else 1), Modifier.fillMaxSize()) {
                items(shown.size) { i -> Store(shown[i]) }
            }
        }
    }

    /** The map placeholder: a solid panel with each marker's store and place, in its marker colour. */
    @Composable
    private fun StoreMap(markers: List<MergeComposeState.MapMarker>, selectedIds: List<String?>) {
        Column(Modifier.fillMaxWidth().height(180.dp).padding(16.dp).background(Color(0xFFDCE6D5)).padding(8.dp)) {
            Text("Map", fontWeight = FontWeight.Bold)
            for (m in markers) {
                val hex = if (m.clientId in selectedIds) m.selectedMarkerColor else m.unselectedMarkerColor
                val colour = runCatching { Color(android.graphics.Color.parseColor(hex)) }.getOrDefault(Color.Gray)
                Text("\u25CF ${m.type ?: ""}, ${m.location ?: ""}", color = colour)
            }
        }
    }

    @Composable
    private fun Store(item: StoreItem) {
        Row(
            Modifier.fillMaxWidth().padding(8.dp)
                .background(if (item.isSelected) Color(0x1A3064F9) else Color.Transparent)
                .clickable { listener?.onItemClick(item) }
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (!item.iconUrl.isNullOrEmpty()) {
                AsyncImage(model = item.iconUrl, contentDescription = item.appName, modifier = Modifier.size(40.dp))
            }
            Column(Modifier.padding(start = 12.dp)) {
                if (item.showAppName != 0) Text(item.appName ?: "", fontWeight = FontWeight.Bold)
                if (item.showCountryName == 1) item.countryName?.let { Text(it) }
                if (item.showSiteUrl == 1) item.storeUrl?.let { Text(it) }
            }
        }
    }

    companion object {
        @JvmField
        val initMarker = 0
    }
}
