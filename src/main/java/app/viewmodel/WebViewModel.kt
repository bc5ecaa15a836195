/*
 * Holds the LiveData that web screens observe. CustomApiDataCoroutine fills customApiResult, and
 * post details are fetched in viewModelScope and exposed read-only. Requests launched here are
 * cancelled when the ViewModel is cleared.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import core.ApiHelper
import app.repository.WebviewRepository
import cysalix.genesismatrimony.android.network.models.customApi.webview.CustomApiWebview
import cysalix.genesismatrimony.android.network.models.postDetailResponse.PostDetailResponse
import kotlinx.coroutines.launch
import network.Result

class WebViewModel(val repository: WebviewRepository) : ViewModel() {

    val customApiResult = MutableLiveData<Result<CustomApiWebview>>()
    private val postDetailResult = MutableLiveData<Result<PostDetailResponse>>()

    fun getPageDetails(url: String, pageId : String, title : String) {
        viewModelScope.launch {
            ApiHelper.safeApiCall { repository.getPageDetails(url, pageId, title) }
        }
    }

    /**
     * Returns the mutable holder typed as LiveData, so callers can observe it but not write it.
     */
    fun getPostDetailResult(): LiveData<Result<PostDetailResponse>> {
        return postDetailResult
    }

    /**
     * viewModelScope runs on the main dispatcher, so setting value directly after the suspended
     * call is allowed.
     */
    fun getPostDetails(url: String, postData : HashMap<String,Any>) {
        viewModelScope.launch {
            postDetailResult.value = ApiHelper.safeApiCall { repository.getPostDetails(url, postData) }
        }
    }
}
