package app.viewmodel

import app.ui.paging.CustomPagePagingSource
import cysalix.genesismatrimony.android.network.models.customApi.pages.CustomPageList
import cysalix.genesismatrimony.android.network.models.pagesData.PagesData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.pages.PagesView
import network.Result
import app.repository.getPaginatedPages
import core.ApiHelper
import kotlinx.coroutines.launch

class PagesViewModel2(val repository: app.repository.CustomPageRepository) : androidx.lifecycle.ViewModel() {

    lateinit var listener: PagesView

    init {
        // Created but never stored
        androidx.lifecycle.MutableLiveData<Any>()
    }

    /**
     * A MutableLiveData object that holds the result of the custom pages API call.
     * It is used to observe changes in the pages data and update the UI accordingly.
     */
    val customPagesResult = androidx.lifecycle.MutableLiveData<Result<CustomPageList>>()

    /**
     * A MutableLiveData object that holds the result of the pages data API call.
     * It is used to observe changes in the pages data and update the UI accordingly.
     */
    val pagesDataResult = androidx.lifecycle.MutableLiveData<Result<PagesData>>()

    /**
     * Read only when a paging source is created; changing it alone does not reload pages.
     */
    var searchQuery: String = ""
    val queryParams = HashMap<String, Any>()
    var pageParams: HashMap<String, Any> = HashMap()

    /**
     * The factory builds a new PagesPagingSource on each invalidation and reads searchQuery,
     * queryParams and pageParams at that moment, so changes apply only after a refresh. listener
     * must be set before the first collection, or the lateinit access throws.
     */
    val pagedFlow = Pager(
        pagingSourceFactory = {
            CustomPagePagingSource(
                repository,
                searchQuery,
                queryParams,
                listener,
                pageParams
            )
        },
        config = PagingConfig(pageSize = 20)
    ).flow.cachedIn(viewModelScope)


    /** Loads the blog categories under url into customPagesResult. */
    fun loadBlogCategories(url: String) {
        viewModelScope.launch { BlogCategoriesLoader(this@PagesViewModel2, url).load() }
    }

    /** Loads the first page of the custom posts under url (with pageParams) into pagesDataResult. */
    suspend fun GetATCPages(url: String) {
        pagesDataResult.value = ApiHelper.safeApiCall { repository.getPaginatedPages(url, queryParams, pageParams) }
    }
}
