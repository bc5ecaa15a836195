package cysalix.genesismatrimony.android.network.models.login

/**
 * Response of the verify-user call. Nothing in it is read; only success or failure matters.
 */
class VerifyUserData
