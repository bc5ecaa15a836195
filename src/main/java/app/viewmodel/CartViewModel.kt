package app.viewmodel

import cysalix.genesismatrimony.android.network.models.cart.VerifyCartItems
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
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


    /** Checks the cart lines' stock at the verify-cart URL; the answer goes to verifyCartResult. */
    fun verifyCartItems(items: VerifyCartItems, url: String) {
        viewModelScope.launch { verifyCartItemsCoroutine(this@CartViewModel, items, url) }
    }

    /** Loads the points-and-rewards settings from url into rewardsResult. */
    fun fetchPointsAndRewards(url: String) {
        viewModelScope.launch { cartPointsAndRewardsJob(this@CartViewModel, url) }
    }

    /** Loads the store's countries from url into countries. */
    fun fetchCountries(url: String) {
        viewModelScope.launch { getCountryDataJob(this@CartViewModel, url) }
    }
}
