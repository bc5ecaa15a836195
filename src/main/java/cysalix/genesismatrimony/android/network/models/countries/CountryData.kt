/*
 * Gives a mutable ArrayList of CountryDataItem entries its own named type.
 */
package cysalix.genesismatrimony.android.network.models.countries

class CountryData : ArrayList<CountryDataItem>()
