// Stand-in for the base library's MergeComposeState, written from the app's calls.
package com.obvomex.baselibrary.merge

/** How the store picker looks: its title, layout (0 list, 1 tiles), and store locations with their markers. */
class MergeComposeState {
    var title: String? = null
    var showLocations = false
    var showDistance = false
    var layoutMode = 0
    var mapMarkers: MutableList<MapMarker>? = mutableListOf()

    /** A store's place on the map and how its marker is drawn (colours as hex text). */
    data class MapMarker(
        val isParent: Int,
        val lat: Double,
        val lon: Double,
        val type: String?,
        val location: String?,
        val clientId: String,
        val imageBitmap: String,
        val selectedMarkerColor: String,
        val unselectedMarkerColor: String,
        val isBlackIcon: Int
    )
}
