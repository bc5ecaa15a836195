package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * A store of a multisite group. The parent entry (is_parent 1) also carries the picker's title,
 * layout and location settings. The show_* flags are 1 for on.
 */
data class MultisiteConnectedStores(
    val app_id: Int? = null,
    val user_id: Int? = null,
    val app_name: String? = null,
    val app_icon_image: String? = null,
    val client_id: String? = null,
    val client_secret: String? = null,
    val country_iso: String = "",
    val country_name: String? = null,
    val store_url: String = "",
    val title: String = "",
    val layout: String? = null,
    val is_parent: Int? = null,
    val show_app_icon: Int? = null,
    val show_app_name: Int? = null,
    val show_country_flag: Int? = null,
    val show_country_name: Int? = null,
    val show_site_url: Int? = null,
    val show_locations: Int? = null,
    val show_distance: Int? = null,
    val show_on_first_launch: Int? = null,
    val show_on_every_launch: Int? = null,
    val map_coordinates: MapCoordinates? = null,
    val location_marker_image: String? = null,
    val is_black_icon: Int? = null,
    val location_marker_color_object: ColorObject2? = null,
    val selected_location_marker_color_object: ColorObject2? = null
) : Serializable
