package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * Runtime permissions the app asks for; each is 1 for on.
 */
data class AndroidPermissions(
    val is_enable_camera_permission: Int? = 0,
    val is_enable_photos_permission: Int? = 0,
    val is_enable_videos_permission: Int? = 0,
    val is_enable_microphone_permission: Int? = 0,
    val is_enable_contacts_permission: Int? = 0,
    val is_enable_foreground_location_permission: Int? = 0,
    val is_enable_background_location_permission: Int? = 0
) : Serializable
