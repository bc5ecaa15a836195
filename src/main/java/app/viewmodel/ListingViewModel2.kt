package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.TagItem
import cysalix.genesismatrimony.android.network.models.filterSort.FilterResponse

class ListingViewModel2 : ViewModel() {
    init {
        // created but never kept
        ArrayList<Any?>()
        ArrayList<Any?>()
        HashMap<Any?, Any?>()
    }

    /**
     * These two lists are plain fields, not LiveData, so changes to them notify no observer.
     */
    val allFilterData: ArrayList<TagItem> = ArrayList<TagItem>()
    val allCategories: ArrayList<FilterResponse> = ArrayList<FilterResponse>()

    init {
        // created but never kept
        MutableLiveData<Any?>()
    }

    val sortList: MutableLiveData<List<TagItem>> = MutableLiveData<List<TagItem>>()
    val sortState: MutableLiveData<Triple<String, String, Boolean>> =
        MutableLiveData<Triple<String, String, Boolean>>()

    init {
        // created but never kept
        MutableLiveData<Any?>()
    }

    val searchText: MutableLiveData<Pair<String, List<TagItem>>> =
        MutableLiveData<Pair<String, List<TagItem>>>()

    /** Keeps the filter groups as last applied, so the filter screen opens with them selected. */
    fun updateSortList(list: List<TagItem>) {
        sortList.value = list
    }
}
