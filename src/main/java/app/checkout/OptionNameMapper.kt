/*
 * A singleton function that maps a MultipleOptionData to its name, which may be null.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData
import kotlin.jvm.internal.Lambda

object OptionNameMapper : Lambda<String?>(1),
    (MultipleOptionData) -> String? {
    override fun invoke(option: MultipleOptionData): String? {
        return option.name
    }
}
