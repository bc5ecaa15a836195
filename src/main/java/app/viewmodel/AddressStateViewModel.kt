/*
 * Looks up the states of a chosen country from a stored country list; states and checkoutFields
 * are plain holders for callers.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cysalix.genesismatrimony.android.network.models.checkoutFields.CheckoutFieldData
import cysalix.genesismatrimony.android.network.models.countries.CountryDataItem
import cysalix.genesismatrimony.android.network.models.countries.State
import network.Result
import app.repository.CheckoutFieldsRepository

class AddressStateViewModel(val repository: CheckoutFieldsRepository) : ViewModel() {
    val states = MutableLiveData<ArrayList<State>?>()
    val checkoutFields = MutableLiveData<Result<CheckoutFieldData?>?>()
    lateinit var _countryData: Pair<List<CountryDataItem>, String>

    fun findStatesForCountry(): Pair<ArrayList<State>?, String> {
        // Until _countryData is assigned, returns no states instead of throwing on the unset
        // lateinit.
        if (!this::_countryData.isInitialized) {
            return Pair(null, "")
        }
        val str = _countryData.second
        // Exact name match; the first matching country's states win, and no match returns null
        // with the name.
        val arrayList = _countryData.first.filter {
            it.name == str
        }
        return if (arrayList.isNotEmpty()) {
            Pair(arrayList.first().states, str)
        } else {
            Pair(null, str)
        }
    }
}
