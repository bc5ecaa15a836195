package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.listener.ReviewListener
import app.repository.ProductListRepository
import app.ui.paging.ProductListPagingSource
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.filterSort.FilterResponse
import cysalix.genesismatrimony.android.network.models.order.CreateOrderResponse
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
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
    /**
     * Pages of 12 items without placeholders, cached in viewModelScope so collectors share one
     * stream.
     */
    val uiState = Pager(
        PagingConfig(pageSize = 12, enablePlaceholders = false)
    ) {
        // authToken, filters, defaults and isFiltered are captured when each source is created, so
        // set them before refreshing.
        ProductListPagingSource(repository,authToken, filters, defaults!!, listener, isFiltered)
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
}
