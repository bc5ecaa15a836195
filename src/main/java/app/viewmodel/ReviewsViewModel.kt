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
import network.Result

class ReviewsViewModel(val repository: ReviewsRepository) : ViewModel() {

    val ratingsFlow: Flow<PagingData<ReviewDataItem>>
    var searchQuery: String = ""
    var filters = hashMapOf<String, Any>()
    val ratingData = MutableLiveData<Result<ReviewRatingData>>()
    val submitReviewData = MutableLiveData<Result<SubmitReviewData>>()

    init {
        // Each new paging source reads searchQuery and filters at creation time, so changing them
        // takes effect only once the source is invalidated and rebuilt.
        ratingsFlow = Pager(PagingConfig(pageSize = 20)) {
            ReviewsPagingSource(repository, searchQuery, filters)
        }.flow.cachedIn(viewModelScope)
    }
}
