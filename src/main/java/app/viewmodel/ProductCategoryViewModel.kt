/*
 * Requests the category list from a url and exposes the outcome as LiveData. Each call to
 * getAllCategories starts its own coroutine, and its result replaces whatever value came before.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import core.ApiHelper.Companion.safeApiCall
import cysalix.genesismatrimony.android.network.models.productCategory.ProductCategoryResponse
import kotlinx.coroutines.launch
import network.Result
import app.repository.ProductCategoryRepository
import app.repository.getAllCategories

class ProductCategoryViewModel(val repository: ProductCategoryRepository) :
    ViewModel() {
    val categoriesLiveData: MutableLiveData<Result<List<ProductCategoryResponse>>> =
        MutableLiveData<Result<List<ProductCategoryResponse>>>()

    fun getAllCategories(url: String) {
        viewModelScope.launch {
            // Setting value directly works because viewModelScope runs on the main thread. The
            // coroutine is cancelled if the view model is cleared before the response arrives.
            categoriesLiveData.value = safeApiCall { repository.getAllCategories(url) }
        }
    }
}
