/*
 * Predicate that accepts a country item only when its code equals the stored code, using
 * case-sensitive string equality.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.countries.CountryDataItem

class CountryCodeMatcher(
    val code: String
) : (CountryDataItem) -> Boolean {
    override fun invoke(item: CountryDataItem): Boolean{
        return item.code == code
    }
}
