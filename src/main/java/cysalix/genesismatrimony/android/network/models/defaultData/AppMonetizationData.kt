package cysalix.genesismatrimony.android.network.models.defaultData

/**
 * The ad entries of the app, stored sorted by ad_position.
 */
class AppMonetizationData : ArrayList<AppMonetizationDataItem>()
