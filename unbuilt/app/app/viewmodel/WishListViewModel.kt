package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.order.CreateOrderResponse
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import listener.ReviewListener
import network.Result
import paging.WishListPagingSource
import app.repository.ProductListRepository

class WishListViewModel(val repository: ProductListRepository) : ViewModel() {
    val addressesLiveData = MutableLiveData<Result<ArrayList<String>>?>()
    val cardsLiveData = MutableLiveData<Result<ArrayList<String>>?>()
    val userProfileLiveData = MutableLiveData<Result<UserProfileData>?>()
    val orderLiveData = MutableLiveData<Result<CreateOrderResponse>?>()
    val errorLiveData = MutableLiveData<Result<tj.c0_2>?>()
    var couponCode: String = ""
    val params: HashMap<String, Any?> = HashMap<String, Any?>()
    var defaultData: DefaultData? = null
    var orderNote: String = ""
    lateinit var listener: ReviewListener

    // paged data built from the fields above, cached in the view model's scope
    val state = run {
        val config = o4.z1_2()
        // Each call builds a new source; defaultData must be non-null and listener set by then, or
        // the call throws.
        val sourceFactory = {
            WishListPagingSource(repository, couponCode, params, defaultData!!, listener, orderNote)
        }
        o4.l_2.a(
            o4.b1_2(
                if (sourceFactory is o4.w2_2) o4.x1_2(sourceFactory) else o4.y1_2(sourceFactory, null),
                null,
                config
            ).f,
            viewModelScope
        )
    }
}
