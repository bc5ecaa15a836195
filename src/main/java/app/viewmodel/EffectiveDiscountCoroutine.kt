/*
 * Asks the repository for the effective rewards discount described by discountModel and publishes
 * the wrapped result to RewardsViewModel.
 */
package app.viewmodel

import cysalix.genesismatrimony.android.network.models.rewards.EffectiveRewardsDiscountModel
import core.ApiHelper.Companion.safeApiCall
import app.repository.getEffectiveDiscount

//getEffectiveRewardsDiscount
suspend fun effectiveDiscountCoroutine( message: RewardsViewModel,  token: String, discountModel: EffectiveRewardsDiscountModel ){
    // Assignment must run on the main thread; active observers get the new value synchronously.
    message.rewardDiscountsLiveData.value = safeApiCall{ message.repository.getEffectiveDiscount(token, discountModel) }
}
