package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.repository.BlogCategoryRepository
import cysalix.genesismatrimony.android.network.models.blogCategories.BlogCategories
import cysalix.genesismatrimony.android.network.models.customApi.pages.CustomPageList
import network.Result

class CustomPageViewModel(
    val repository: BlogCategoryRepository
) : ViewModel() {

    /**
     * Custom pages and blog categories each keep their own Result holder.
     */
    val pagesLiveData = MutableLiveData<Result<CustomPageList>>()

    /**
     * Kept separate so a category failure does not replace loaded pages.
     */
    val blogCategoriesLiveData = MutableLiveData<Result<BlogCategories>>()
}
