package cysalix.genesismatrimony.android.network.models.rewards

/**
 * Points applied as a discount in this session, subtracted from the profile balance until the
 * profile is reloaded.
 */
data class RewardPointsDetails(
    var appliedPoints: Int = 0
)
