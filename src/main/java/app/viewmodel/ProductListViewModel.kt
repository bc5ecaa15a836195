package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.listener.ReviewListener
import app.repository.ProductFilterListCall
import app.repository.ProductListRepository
import app.ui.paging.ProductListPagingSource
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.filterSort.FilterResponse
import cysalix.genesismatrimony.android.network.models.iap.IAPModel
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import cysalix.genesismatrimony.android.network.models.order.CreateOrderResponse
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import core.ApiHelper.Companion.safeApiCall
import kotlinx.coroutines.launch
import network.Result
import okhttp3.ResponseBody

class ProductListViewModel(
    val repository: ProductListRepository
    ) :
    ViewModel() {
    var authToken = ""
    var filters = hashMapOf<String, Any>()
    var isFiltered = false
    var searchQuery = ""
    /**
     * Must be non-null before paging starts, or the factory throws on the !! below.
     */
    var defaults: DefaultData? = null
    lateinit var listener: ReviewListener
    /** The product endpoint the list pages through: the category or search URL, plus any filter query. */
    var postBaseUrl = ""
    /** The list's endpoint without a filter query; a filter query is appended to it. */
    var categoryLink = ""
    var showAverageRating = false
    var showReviewCount = false
    /**
     * Pages of 12 items without placeholders, cached in viewModelScope so collectors share one
     * stream.
     */
    val uiState = Pager(
        PagingConfig(pageSize = 12, enablePlaceholders = false)
    ) {
        // authToken, filters, defaults and isFiltered are captured when each source is created, so
        // set them before refreshing.
        ProductListPagingSource(repository, postBaseUrl, filters, defaults!!, listener, isFiltered)
    }.flow.cachedIn(viewModelScope)
    val filtersResult = MutableLiveData<Result<List<FilterResponse>>>()
    val stringListResult = MutableLiveData<Result<ArrayList<String>>>()
    val wishlistResult = MutableLiveData<Result<ArrayList<String>>>()
    val result = MutableLiveData<Result<Any>>()
    val userProfileResult = MutableLiveData<Result<UserProfileData>>()
    val createOrderResult = MutableLiveData<Result<CreateOrderResponse>>()
    /**
     * Holds its own result type, separate from the generic result below.
     */
    val unitResult = MutableLiveData<Result<ResponseBody>>()

    /** The attributes and terms the list can be filtered by, into [filtersResult]. */
    fun fetchFilters(url: String) {
        viewModelScope.launch { filtersResult.value = safeApiCall { ProductFilterListCall(repository, url)() } }
    }

    /** The signed-in user's profile (with the wishlist), into [userProfileResult]. */
    fun getUserProfile(url: String, token: String) {
        viewModelScope.launch { userProfileCoroutine(url, token) }
    }

    /** Adds the product to the wishlist; [callback] gets true on success (or 409), the result goes to [stringListResult]. */
    fun addWishlistItem(url: String, body: AddWishList, token: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch { WishListCoroutine(this@ProductListViewModel, url, body, token, callback).run() }
    }

    /** Removes the product from the wishlist; [callback] gets true on success (or 409), the result goes to [wishlistResult]. */
    fun removeWishlistItem(url: String, body: AddWishList, token: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch { removeFromWishListCoroutine(url, body, token, callback) }
    }

    /** Verifies a Play purchase with the store, into [unitResult]. */
    fun verifyIAP(url: String, iapModel: IAPModel) {
        viewModelScope.launch { VerifyIapCoroutine(this@ProductListViewModel, url, iapModel).run() }
    }

    /** Creates the order for a verified Play purchase, into [createOrderResult]. */
    fun createIAPOrder(url: String, orderData: HashMap<String, Any?>, token: String) {
        viewModelScope.launch { createOrderContinuation2(url, orderData as HashMap<String, Any>, token) }
    }
}
