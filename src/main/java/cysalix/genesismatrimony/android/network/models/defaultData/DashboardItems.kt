package cysalix.genesismatrimony.android.network.models.defaultData

/**
 * An entry of the home screen's item list. No field of it is read yet.
 */
class DashboardItems
