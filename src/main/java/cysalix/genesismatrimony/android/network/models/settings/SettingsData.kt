package cysalix.genesismatrimony.android.network.models.settings

/**
 * The store settings as a list of id/value pairs; callers look a setting up by its id.
 */
class SettingsData : ArrayList<SettingsDataItem>()
