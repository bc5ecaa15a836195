package cysalix.genesismatrimony.android.network.models.changePassword

/**
 * Response of the change-password call. Nothing in it is read; only success or failure matters.
 */
class ChangePasswordData
