package app.viewmodel

import core.ApiHelper

/**
 * Checks a coupon code via repository.checkCoupon(code) and posts the result
 * to couponsLiveData.
 */
class CouponCheckFetch(
    private val viewModel: CouponViewModel,
    private val couponCode: String
) {
    /**
     * Posts with setValue, so this must resume on the main thread.
     */
    suspend fun fetch() {
        viewModel.couponLiveData.value = ApiHelper.safeApiCall {
            viewModel.repository.checkCoupon(couponCode)
        }
    }
}
