package app.viewmodel

import cysalix.genesismatrimony.android.network.models.rewards.EffectiveRewardsDiscountModel
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.repository.RewardsRepository
import cysalix.genesismatrimony.android.network.models.rewards.RewardDiscountModel
import cysalix.genesismatrimony.android.network.models.rewards.RewardsData
import network.Result

class RewardsViewModel(
    val repository: RewardsRepository
) : ViewModel() {
    /**
     * Holds the rewards summary as a Result, so observers see success and failure through one
     * channel.
     */
    val rewardsLiveData = MutableLiveData<Result<RewardsData>>()
    /**
     * Discounts are kept in a separate Result from the summary.
     */
    val rewardDiscountsLiveData = MutableLiveData<Result<List<RewardDiscountModel>>>()


    /** Loads the points-and-rewards settings from url into rewardsLiveData. */
    fun callPointAndRewards(url: String) {
        viewModelScope.launch { pointsAndRewardsCoroutine(this@RewardsViewModel, url) }
    }

    /** Asks url what the points are worth for the cart lines; the answer goes to rewardDiscountsLiveData. */
    fun callEffectiveDiscountApi(url: String, discountModel: EffectiveRewardsDiscountModel) {
        viewModelScope.launch { effectiveDiscountCoroutine(this@RewardsViewModel, url, discountModel) }
    }
}
