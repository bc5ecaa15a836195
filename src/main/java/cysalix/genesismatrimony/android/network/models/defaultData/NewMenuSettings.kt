package cysalix.genesismatrimony.android.network.models.defaultData

/**
 * Settings of the newer menu. No field of it is read yet.
 */
class NewMenuSettings
