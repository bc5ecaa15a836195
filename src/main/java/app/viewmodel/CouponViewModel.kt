package app.viewmodel

import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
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

    /** Looks the coupon up at url (the coupons route with the code); the answer goes to couponLiveData. */
    fun getCoupon(url: String) {
        viewModelScope.launch { CouponCheckFetch(this@CouponViewModel, url).fetch() }
    }

    /** Forgets the last answer, so a new lookup is not mistaken for the previous one. */
    fun clearCoupons() {
        couponLiveData.value = null
    }
}
