package cysalix.genesismatrimony.android.network.models.customApi.pages

/**
 * The terms of a custom taxonomy.
 */
class CustomPageList : ArrayList<CustomPageListItem>()
