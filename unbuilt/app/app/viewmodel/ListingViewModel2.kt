package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import m7.b_2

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
    val itemsA: ArrayList<b_2?> = ArrayList<b_2?>()
    val itemsB: ArrayList<b_2?> = ArrayList<b_2?>()

    init {
        // created but never kept
        MutableLiveData<Any?>()
    }

    val listLiveData: MutableLiveData<List<b_2?>?> = MutableLiveData<List<b_2?>?>()
    val resultLiveData: MutableLiveData<Triple<String?, String?, Boolean?>?> =
        MutableLiveData<Triple<String?, String?, Boolean?>?>()

    init {
        // created but never kept
        MutableLiveData<Any?>()
    }

    val groupedLiveData: MutableLiveData<Pair<String?, List<b_2?>?>?> =
        MutableLiveData<Pair<String?, List<b_2?>?>?>()
}
