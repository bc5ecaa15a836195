/*
 * Holds the state of the billing and shipping address forms and resolves each field for display.
 * Every getter picks its source from useShippingAddress: when true it reads the addresses nested
 * in userProfile, and when false it reads the standalone billing and shipping objects. A null
 * source or a null field becomes an empty string. The country-name getters match the country code
 * against countries and, when a state code is present, load that country's states into
 * billingStates or shippingStates. The state-name getters use those lists to turn a code into a
 * name, so a country getter should run before its state getter. The Boolean LiveData fields carry
 * loading, saved, error, success, validity and enabled flags to observers.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cysalix.genesismatrimony.android.network.models.countries.CountryDataItem
import cysalix.genesismatrimony.android.network.models.countries.State
import cysalix.genesismatrimony.android.network.models.userProfile.Billing
import cysalix.genesismatrimony.android.network.models.userProfile.Shipping
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData

class AddressViewModel : ViewModel() {

    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val savedLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val errorLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val successLiveData = MutableLiveData<Boolean>()

    init {
        // Two more live data instances are created but not kept.
        MutableLiveData<Boolean>()
        MutableLiveData<Boolean>()
    }

    val validLiveData = MutableLiveData<Boolean>()
    val enabledLiveData = MutableLiveData<Boolean>()
    /**
     * Selects the source for every getter: true reads userProfile.billing and
     * userProfile.shipping, false reads the billing and shipping fields below.
     */
    var useShippingAddress: Boolean = false
    var userProfile: UserProfileData? = null
    var billing: Billing? = null
    var shipping: Shipping? = null
    /**
     * Lookup table for both country getters; while it is empty they return "" and leave both state
     * lists unchanged.
     */
    var countries = ArrayList<CountryDataItem>()
    /**
     * Replaced only inside getBillingCountryName, and only when the country matches and the state
     * code is non-empty; otherwise it keeps its earlier list.
     */
    var billingStates = ArrayList<State>()
    var shippingStates = ArrayList<State>()

    /**
     * Reads first_name from the chosen billing source; when either the source or the field is null
     * the result is "".
     */
    fun getBillingFirstName(): String {
        return if (useShippingAddress) {
            userProfile?.billing?.first_name ?: ""
        } else {
            billing?.first_name ?: ""
        }
    }

    fun getBillingLastName(): String {
        return if (useShippingAddress) {
            userProfile?.billing?.last_name ?: ""
        } else {
            billing?.last_name ?: ""
        }
    }

    fun getBillingAddress1(): String {
        return if (useShippingAddress) {
            userProfile?.billing?.address_1 ?: ""
        } else {
            billing?.address_1 ?: ""
        }
    }


    fun getBillingAddress2(): String {
        return if (useShippingAddress) {
            userProfile?.billing?.address_2 ?: ""
        } else {
            billing?.address_2 ?: ""
        }
    }

    fun getBillingCity(): String {
        return if (useShippingAddress) {
            userProfile?.billing?.city ?: ""
        } else {
            billing?.city ?: ""
        }
    }

    /**
     * Besides returning the name, this refreshes billingStates for getBillingStateName. With code
     * "in", a country whose code is "IN" matches because case is ignored. With state "KA" its
     * states are loaded, but with state "" the name is still returned and billingStates is left as
     * it was.
     */
    fun getBillingCountryName(): String {
        val countryCode: String
        val stateCode: String
        if (useShippingAddress) {
            countryCode = userProfile?.billing?.country ?: ""
            stateCode = userProfile?.billing?.state ?: ""
        } else {
            countryCode = billing?.country ?: ""
            stateCode = billing?.state ?: ""
        }
        // When several countries share a code, the first match in list order supplies both the
        // name and the states.
        val countryData = countries.filter { it.code.equals(countryCode, ignoreCase = true) }
        var countryName = ""
        if (countryData.isNotEmpty()) {
            countryName = countryData.first().name
            if (stateCode.isNotEmpty()) {
                billingStates = countryData.first().states
            }
        }
        return countryName

    }

    /**
     * Depends on billingStates having been loaded by getBillingCountryName for the current
     * country; otherwise it matches against a stale list or shows the code.
     */
    fun getBillingStateName(): String {
        val stateCode: String
        if (useShippingAddress) {
            stateCode = userProfile?.billing?.state ?: ""
        } else {
            stateCode = billing?.state ?: ""
        }
        // With no states loaded the raw code is returned, so "KA" is shown as "KA".
        if (billingStates.isEmpty()) {
            return stateCode
        }
        // Matching ignores case, and the first match wins when codes repeat.
        val stateData = billingStates.filter { it.code.equals(stateCode, ignoreCase = true) }
        if (stateData.isNotEmpty()) {
            return stateData.first().name
        }
        // A code missing from the loaded list is also shown as it is, never as "".
        return stateCode

    }

    fun getBillingPostcode(): String {
        return if (useShippingAddress) {
            userProfile?.billing?.postcode ?: ""
        } else {
            billing?.postcode ?: ""
        }
    }

    fun getBillingCompany(): String {
        return if (useShippingAddress) {
            userProfile?.billing?.company ?: ""
        } else {
            billing?.company ?: ""
        }
    }

    fun getBillingEmail(): String {
        return if (useShippingAddress) {
            userProfile?.billing?.email ?: ""
        } else {
            billing?.email ?: ""
        }
    }

    fun getBillingPhone(): String {
        return if (useShippingAddress) {
            userProfile?.billing?.phone ?: ""
        } else {
            billing?.phone ?: ""
        }
    }

    fun getShippingFirstName(): String {
        return if (useShippingAddress) {
            userProfile?.shipping?.first_name ?: ""
        } else {
            shipping?.first_name ?: ""
        }
    }

    fun getShippingLastName(): String {
        return if (useShippingAddress) {
            userProfile?.shipping?.last_name ?: ""
        } else {
            shipping?.last_name ?: ""
        }
    }

    fun getShippingAddress1(): String {
        return if (useShippingAddress) {
            userProfile?.shipping?.address_1 ?: ""
        } else {
            shipping?.address_1 ?: ""
        }
    }


    fun getShippingAddress2(): String {
        return if (useShippingAddress) {
            userProfile?.shipping?.address_2 ?: ""
        } else {
            shipping?.address_2 ?: ""
        }
    }

    fun getShippingCity(): String {
        return if (useShippingAddress) {
            userProfile?.shipping?.city ?: ""
        } else {
            shipping?.city ?: ""
        }
    }

    /**
     * Mirrors getBillingCountryName for the shipping source; a match with a non-empty state code
     * refreshes shippingStates for getShippingStateName.
     */
    fun getShippingCountryName(): String {
        val countryCode: String
        val stateCode: String
        if (useShippingAddress) {
            countryCode = userProfile?.shipping?.country ?: ""
            stateCode = userProfile?.shipping?.state ?: ""
        } else {
            countryCode = shipping?.country ?: ""
            stateCode = shipping?.state ?: ""
        }
        val countryData = countries.filter { it.code.equals(countryCode, ignoreCase = true) }
        var countryName = ""
        if (countryData.isNotEmpty()) {
            countryName = countryData.first().name
            if (stateCode.isNotEmpty()) {
                shippingStates = countryData.first().states
            }
        }
        return countryName

    }

    /**
     * Resolves the state against shippingStates, so it gives a name only after
     * getShippingCountryName has loaded that list; otherwise the raw code comes back.
     */
    fun getShippingStateName(): String {
        val stateCode: String
        if (useShippingAddress) {
            stateCode = userProfile?.shipping?.state ?: ""
        } else {
            stateCode = shipping?.state ?: ""
        }
        if (shippingStates.isEmpty()) {
            return stateCode
        }
        val stateData = shippingStates.filter { it.code.equals(stateCode, ignoreCase = true) }
        if (stateData.isNotEmpty()) {
            return stateData.first().name
        }
        return stateCode

    }

    fun getShippingPostcode(): String {
        return if (useShippingAddress) {
            userProfile?.shipping?.postcode ?: ""
        } else {
            shipping?.postcode ?: ""
        }
    }

    fun getShippingCompany(): String {
        return if (useShippingAddress) {
            userProfile?.shipping?.company ?: ""
        } else {
            shipping?.company ?: ""
        }
    }

    /** The user's profile as last loaded, for the billing and shipping forms. */
    val profileLiveData = MutableLiveData<network.Result<UserProfileData>>()

    /** Set to true when an address was edited, so the address screen reloads it. */
    val addressEditedLiveData = MutableLiveData<Boolean>()

    /** loadingLiveData under the name the custom-fields step uses: true once the profile was saved. */
    val setLoadingLiveData: MutableLiveData<Boolean>
        get() = loadingLiveData
}
