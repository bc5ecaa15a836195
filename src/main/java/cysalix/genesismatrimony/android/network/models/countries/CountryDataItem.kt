package cysalix.genesismatrimony.android.network.models.countries

import java.util.ArrayList

/**
 * The states list may be empty, and code is kept separate from name.
 */
data class CountryDataItem(
    val _links: Links,
    val code: String,
    val name: String,
    val states: ArrayList<State>
) {
    @JvmName("nameOf")
    fun getName(): String = name

    @JvmName("statesOf")
    fun getStates(): Any? = states
}
