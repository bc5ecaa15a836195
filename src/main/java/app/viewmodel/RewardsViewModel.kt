package app.viewmodel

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

}
