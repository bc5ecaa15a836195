package cysalix.genesismatrimony.android.network.models.variations

import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value

/**
 * The variations of a variable product; each one is a product of its own and matched by id.
 */
class VariationsData : ArrayList<Value>()
