/*
 * A one-argument callback that stores each string it receives as the custom checkout field's user
 * input, replacing any earlier value.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField
import kotlin.jvm.internal.Lambda

class CheckoutFieldInputSetter3(private val customField: CustomCheckoutField) : Lambda<Unit>(1),
    Function1<String, Unit> {
    override fun invoke(data: String) {
        customField.userInput = data
    }
}
