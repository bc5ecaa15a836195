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

    /** The states as the billing form's state picker reads them: "code1,code2~name1,name2" ("" when none). */
    @JvmName("statesOf")
    fun getStates(): Any? =
        if (states.isNullOrEmpty()) "" else states.joinToString(",") { it.code } + "~" + states.joinToString(",") { it.name }
}
