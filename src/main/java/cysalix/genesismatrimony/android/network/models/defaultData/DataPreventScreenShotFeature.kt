package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * Settings of the screenshot-blocking add-on. No field of it is read yet.
 */
class DataPreventScreenShotFeature : Serializable
