package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ApiBackedRepository
import cysalix.genesismatrimony.android.network.models.cart.VerifyCartItemsResponse
import cysalix.genesismatrimony.android.network.models.countries.CountryData
import cysalix.genesismatrimony.android.network.models.rewards.RewardsData
import network.Result

/**
 * Holds one Result per cart request; values are written by coroutine functions such as
 * verifyCartItemsCoroutine, not by this class.
 */
class CartViewModel(val repository: ApiBackedRepository
) : ViewModel() {

    val countries = MutableLiveData<Result<CountryData>>()
    val verifyCartResult = MutableLiveData<Result<VerifyCartItemsResponse>>()
    val rewardsResult = MutableLiveData<Result<RewardsData>>()

}
