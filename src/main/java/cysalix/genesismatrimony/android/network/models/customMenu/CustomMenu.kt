package cysalix.genesismatrimony.android.network.models.customMenu

/**
 * The items of a WordPress menu location.
 */
class CustomMenu : ArrayList<CustomMenuItem>()
