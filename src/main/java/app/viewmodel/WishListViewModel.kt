package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.order.CreateOrderResponse
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import app.listener.ReviewListener
import network.Result
import okhttp3.ResponseBody
import paging.WishListPagingSource
import app.repository.ProductListRepository
import app.repository.addWishList
import core.ApiHelper
import cysalix.genesismatrimony.android.network.models.iap.IAPModel
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import kotlinx.coroutines.launch

class WishListViewModel(val repository: ProductListRepository) : ViewModel() {
    val addressesLiveData = MutableLiveData<Result<ArrayList<String>>?>()
    val cardsLiveData = MutableLiveData<Result<ArrayList<String>>?>()
    val userProfileLiveData = MutableLiveData<Result<UserProfileData>?>()
    val orderLiveData = MutableLiveData<Result<CreateOrderResponse>?>()
    val errorLiveData = MutableLiveData<Result<ResponseBody>?>()
    var couponCode: String = ""
    val params: HashMap<String, Any?> = HashMap<String, Any?>()
    var defaultData: DefaultData? = null
    var orderNote: String = ""
    lateinit var listener: ReviewListener

    // paged data built from the fields above, cached in the view model's scope
    val state = run {
        val config = PagingConfig(pageSize = 20)
        // Each call builds a new source; defaultData must be non-null and listener set by then, or
        // the call throws.
        val sourceFactory = {
            WishListPagingSource(repository, couponCode, params, defaultData!!, listener, orderNote)
        }
        Pager(config, null, sourceFactory).flow.cachedIn(viewModelScope)
    }

    /** Verifies an in-app purchase at apiUrl; the server's answer is published on errorLiveData. */
    fun verifyIapPurchase(apiUrl: String, model: IAPModel) {
        viewModelScope.launch { performVerifyIapPurchase(this@WishListViewModel, apiUrl, model) }
    }

    /** Loads the user's profile from apiUrl (authorization header token) into userProfileLiveData. */
    fun fetchProfile(apiUrl: String, token: String) {
        viewModelScope.launch { WishListProfileFetch(this@WishListViewModel, apiUrl, token).fetch() }
    }

    /** Removes body's product from the wish list at apiUrl; onResult hears whether it worked, then cardsLiveData gets the result. */
    fun removeFromWishList(apiUrl: String, body: AddWishList, token: String, onResult: (Boolean) -> Unit) {
        // performRemoveFromWishList hands its token argument to the repository as the url, and its itemId as the token.
        viewModelScope.launch { performRemoveFromWishList(this@WishListViewModel, apiUrl, body, token, onResult) }
    }

    /** Adds body's product to the wish list at apiUrl; onResult hears whether it worked, then addressesLiveData gets the result. */
    fun addToWishList(apiUrl: String, body: AddWishList, token: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            val result = ApiHelper.safeApiCall { repository.addWishList(apiUrl, token, body) }
            onResult(result is Result.Success)
            addressesLiveData.value = result
        }
    }
}
