/*
 * Stores each string it receives as the checkout field's userInput, overwriting any earlier value.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField
import kotlin.jvm.internal.Lambda

class CheckoutFieldInputSetter4(
    private val field: CustomCheckoutField
) : Lambda<Unit>(1), (String) -> Unit {

    override fun invoke(input: String) {
        field.userInput = input
    }
}
