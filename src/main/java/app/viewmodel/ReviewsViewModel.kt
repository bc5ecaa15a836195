/*
 * Holds the reviews screen state: a paged review stream plus LiveData for the rating summary and
 * review submission. Public methods start coroutines in viewModelScope that hand this view model
 * to job functions, which write their Result into ratingData or submitReviewData.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.repository.ReviewsRepository
import app.ui.paging.ReviewsPagingSource
import cysalix.genesismatrimony.android.network.models.reviewRating.ReviewRatingData
import cysalix.genesismatrimony.android.network.models.reviews.ReviewDataItem
import cysalix.genesismatrimony.android.network.models.submitReview.SubmitReviewData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import network.Result

class ReviewsViewModel(val repository: ReviewsRepository) : ViewModel() {

    val ratingsFlow: Flow<PagingData<ReviewDataItem>>
    /**
     * The pager lambda reads searchQuery and filters whenever it builds a paging source, so
     * changes apply only to sources created after them.
     */
    var searchQuery: String = ""
    var filters = hashMapOf<String, Any>()
    val ratingData = MutableLiveData<Result<ReviewRatingData>>()
    val submitReviewData = MutableLiveData<Result<SubmitReviewData>>()

    init {
        // Pages hold 20 items; cachedIn keeps loaded pages across collectors until viewModelScope
        // is cancelled.
        ratingsFlow = Pager(PagingConfig(pageSize = 20)) {
            ReviewsPagingSource(repository, searchQuery, filters)
        }.flow.cachedIn(viewModelScope)
    }

    /** Loads the star rating summary from url (params: product_id) into ratingData. */
    fun getRatingData(url: String, params: HashMap<String, Int>) {
        // The URL is passed where getRatingDataJob names its parameter productId.
        viewModelScope.launch { getRatingDataJob(this@ReviewsViewModel, url, params) }
    }

    /**
     * Posts a review of productId to the store's product reviews endpoint (rating "" when no star
     * was chosen, language: the store's default language); the answer lands in submitReviewData.
     */
    fun submitReview(productId: String, rating: String, reviewer: String, review: String, reviewerEmail: String, language: String) {
        // With no configured endpoint the call quietly returns, leaving submitReviewData unchanged
        // and launching nothing.
        val url = app.theme2.AppConfig.defaultData?.api_version_info?.api_ams_wc_post_product_reviews?.apiUrl ?: return
        val body = java.util.HashMap<String, Any>()
        body["product_id"] = productId
        body["rating"] = rating
        body["reviewer"] = reviewer
        body["review"] = review
        body["reviewer_email"] = reviewerEmail
        body["lang"] = language
        // The finished Result lands in submitReviewData.
        viewModelScope.launch { submitReviewCoroutine(this@ReviewsViewModel, url, body) }
    }
}
