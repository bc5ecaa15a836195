/*
 * Sends the effective rewards discount model with token and built headers through the rewards
 * repository's api.
 */
package app.repository

import cysalix.genesismatrimony.android.network.models.rewards.EffectiveRewardsDiscountModel

suspend fun RewardsRepository.getEffectiveDiscount( token: String, discountModel: EffectiveRewardsDiscountModel) =
    api.postRewardsDiscount(token,buildHeaders(), discountModel)
