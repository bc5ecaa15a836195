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
import listener.ReviewListener
import network.Result
import okhttp3.ResponseBody
import paging.WishListPagingSource
import app.repository.ProductListRepository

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
}
