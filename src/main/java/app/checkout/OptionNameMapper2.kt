package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData

/**
 * Maps an option to its name, returning null when the name is null.
 */
object OptionNameMapper2 : Function1<MultipleOptionData, Any?> {
    override fun invoke(p1:MultipleOptionData) :Any?{
        val it =p1
        return (it).name
    }


}
