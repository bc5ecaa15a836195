package cysalix.genesismatrimony.android.network.models.defaultData

/**
 * The token of a sign-up response. No field of it is read yet.
 */
class Token
