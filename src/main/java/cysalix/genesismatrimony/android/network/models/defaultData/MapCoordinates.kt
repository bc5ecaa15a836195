/*
 * Holds a mutable latitude and longitude that both start at 0.0.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

data class MapCoordinates(var latitude: Double = 0.0,var longitude: Double = 0.0)
