package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import core.ApiHelper.Companion.safeApiCall
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import kotlinx.coroutines.launch
import app.repository.HomeRepository
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardData
import cysalix.genesismatrimony.android.network.models.order.CreateOrderResponse
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import okhttp3.ResponseBody
import network.Result
import java.util.ArrayList
import androidx.lifecycle.viewModelScope
import cysalix.genesismatrimony.android.network.models.iap.IAPModel
import kotlinx.coroutines.launch

/**
 * Each LiveData holds the latest Result of one request; top-level coroutine functions write to
 * them through repository.
 */
class HomeViewModel(
    val repository: HomeRepository
) : ViewModel() {

    val dashboardData = MutableLiveData<Result<DashboardData?>>()
    val userProfile = MutableLiveData<Result<UserProfileData>>()
    /**
     * Written by wishListCoroutine2 even when its callback reported a 409 conflict as success.
     */
    val wishListResult =  MutableLiveData<Result<ArrayList<String>>>()
    val favouriteIds = MutableLiveData<Result<ArrayList<String>>>()
    val createOrderResult = MutableLiveData<Result<CreateOrderResponse>>()
    val logoutResult = MutableLiveData<Result<ResponseBody>>()


    /**
     * POSTs the wishlist body to url (MessageFragment passes the wishlist remove endpoint) with the
     * Bearer authorization; the result goes to wishListResult and onDone hears whether it succeeded.
     */
    fun getAppConfig(url: String, body: AddWishList, authorization: String, onDone: (Boolean) -> Unit) =
        viewModelScope.launch {
            val result = safeApiCall { repository.addToWishList(url, authorization, body) }
            wishListResult.value = result
            onDone(result is Result.Success)
        }

    // verifyIapPurchaseJob writes the purchase verification result into logoutResult; the
    // dashboard observes it under this name.
    val iapResult: MutableLiveData<Result<ResponseBody>> get() = logoutResult

    suspend fun verifyIapPurchase(url: String, iapModel: IAPModel) =
        verifyIapPurchaseJob(this, url, iapModel)

    // Loads the user profile into userProfile (token is "<type> <access token>").
    fun getUserProfile(url: String, token: String) {
        viewModelScope.launch { HomeUserProfileJob(this@HomeViewModel, url, token).run() }
    }
}
