/*
 * Holds the results of two separate fetches for custom pages. Each fetch method starts a coroutine
 * that writes a Result into its own LiveData, and the screen observes those LiveData.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.repository.BlogCategoryRepository
import cysalix.genesismatrimony.android.network.models.blogCategories.BlogCategories
import cysalix.genesismatrimony.android.network.models.customApi.pages.CustomPageList
import network.Result

class CustomPageViewModel(
    val repository: BlogCategoryRepository
) : ViewModel() {

    val pagesLiveData = MutableLiveData<Result<CustomPageList>>()

    val blogCategoriesLiveData = MutableLiveData<Result<BlogCategories>>()

    /** Loads the blog categories under url into blogCategoriesLiveData. */
    fun fetchCategories(url: String) {
        // Both launches run in viewModelScope, so a request still running is cancelled when the
        // view model is cleared.
        viewModelScope.launch { blogCategoriesCoroutine(this@CustomPageViewModel, url) }
    }

    /** Loads a custom taxonomy's terms under url into pagesLiveData. */
    fun fetchCustomPosts(url: String) {
        viewModelScope.launch { customCategoriesCoroutine(this@CustomPageViewModel, url) }
    }
}
