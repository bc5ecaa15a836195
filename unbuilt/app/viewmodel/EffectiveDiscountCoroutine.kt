package app.viewmodel

import cysalix.genesismatrimony.android.network.models.rewards.EffectiveRewardsDiscountModel
import api.safeApiCall

//getEffectiveRewardsDiscount
suspend fun effectiveDiscountCoroutine( message: RewardsViewModel,  token: String, discountModel: EffectiveRewardsDiscountModel ){
    // The discount result replaces any earlier value; concurrent calls leave whichever finished
    // last in rewardDiscountsLiveData.
    message.rewardDiscountsLiveData.value = safeApiCall{ message.repository.getEffectiveRewardsDiscount(token, discountModel) }
}
