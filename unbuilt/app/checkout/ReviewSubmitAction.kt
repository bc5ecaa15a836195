package app.checkout

import android.view.View
import cysalix.genesismatrimony.android.databinding.FragmentWriteReviewBinding
import app.extensions.ToastUtils
import app.util.Utils
import app.viewmodel.ReviewsViewModel
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * Validates the write-review form and, when every check passes, shows the progress bar and submits
 * the review through ReviewsViewModel. The checks run in a fixed order, and the first failure
 * shows a toast and returns, so only one message appears per attempt.
 */
class ReviewSubmitAction(
    private val fragment: WriteReviewFragment,
    private val ratingState: MutableState<Int>,
    private val ratingValue: Ref.BooleanRef,
    private val nameState: MutableState<String>,
    private val emailValue: Ref.BooleanRef,
    private val emailState: MutableState<String>,
    private val reviewState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val rating = ratingState.value
        val submitRatingEmpty = ratingValue.element
        val submitName = nameState.value
        val submitNameEmpty = emailValue.element
        val submitEmail = emailState.value
        val submitReview = reviewState.value
        // The keyboard is hidden before validation, so it closes whether or not a check fails.
        ToastUtils.hideKeyboard(fragment)
        // A rating of 0 counts as no rating and is rejected only when reviewRatingRequired is set.
        if (fragment.reviewRatingRequired && rating == 0) {
            ToastUtils.showToast(
                fragment,
                fragment.getString(R.string.rating_required)
            )
            return
        } else if (submitReview.isEmpty()) {
            ToastUtils.showToast(
                fragment,
                fragment.getString(R.string.enter_your_review)
            )
            return
        } else if (!submitRatingEmpty && submitName.isEmpty()) {
            ToastUtils.showToast(
                fragment,
                fragment.getString(R.string.review_name_error)
            )
            return
        } else if (!submitNameEmpty && submitEmail.isEmpty()) {
            ToastUtils.showToast(
                fragment,
                fragment.getString(R.string.review_email_error)
            )
            return
        } else if (!submitNameEmpty && !Utils.isValidEmail(submitEmail)) {
            ToastUtils.showToast(
                fragment,
                fragment.getString(R.string.valid_email)
            )
            return
        }
        (fragment.binding as FragmentWriteReviewBinding).progressBar.visibility = View.VISIBLE
        (fragment.viewModel as ReviewsViewModel).submitReview(
            fragment.defaultData.api_version_info?.api_ams_wc_post_product_reviews?.apiUrl!!,
            HashMap<String, Any>().apply {
                put("review", submitReview)

                val productId = fragment.productId
                // Without a productId, the id comes from ApiData's selectedProductDetails, and the
                // instance is created first if needed. The cast to Value throws if another type is
                // held there.
                if (productId == null) {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    put(
                        "product_id",
                        (ApiData.instance!!.selectedProductDetails.value as Value).id
                    )
                } else {
                    put("product_id", productId)
                }
                put("reviewer_email", submitEmail)
                // The rating key is sent only when ratings are enabled. reviewer_email and
                // reviewer are always sent, even when empty after their checks were skipped.
                if (fragment.ratingEnabled) {
                    put("rating", rating)
                }
                put("reviewer", submitName)
            }
        )
    }
}
