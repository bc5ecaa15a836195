package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ApplyCouponRepository
import cysalix.genesismatrimony.android.network.models.cart.CouponModelElement
import network.Result

class CouponViewModel(val repository: ApplyCouponRepository) : ViewModel() {

    /**
     * Starts with no value, so observers get nothing until a result is assigned.
     */
    val couponLiveData =
        MutableLiveData<Result<List<CouponModelElement>>>()
}
