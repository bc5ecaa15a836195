/*
 * Holds a state's code and name, which CountryDataItem joins into its "codes~names" picker string.
 */
package cysalix.genesismatrimony.android.network.models.countries

data class State(
    val code: String,
    val name: String
)
