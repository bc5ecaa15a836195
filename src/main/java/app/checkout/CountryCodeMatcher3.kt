/*
 * Predicate that is true only when an item's code exactly equals, case-sensitively, the code given
 * at construction.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.countries.CountryDataItem

class CountryCodeMatcher3(private val currentCode: String) : (CountryDataItem) -> Boolean {
    override fun invoke(it: CountryDataItem): Boolean {
        return it.code == currentCode
    }
}
