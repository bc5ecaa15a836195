/*
 * Pairs feature data with a status number; both nullable, default-filled.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

data class PreventScreenshotFeature(
    val `data`: DataPreventScreenShotFeature? = DataPreventScreenShotFeature(),
    val status: Int? = 0
)
