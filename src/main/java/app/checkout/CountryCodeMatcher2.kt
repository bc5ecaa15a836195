/*
 * Matches a country item's code against the string currently held in a shared ref.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.countries.CountryDataItem
import kotlin.jvm.internal.Ref

internal class CountryCodeMatcher2(
    private val selectedCode: Ref.ObjectRef<String>
) : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean {
        // Any argument that is not a CountryDataItem throws ClassCastException.
        val item = value as CountryDataItem
        return item.code == selectedCode.element
    }
}
