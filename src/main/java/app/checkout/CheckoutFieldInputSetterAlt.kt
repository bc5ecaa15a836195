/*
 * A callback that stores each string it is given as the wrapped checkout field's userInput,
 * replacing the earlier value.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputSetterAlt(
    private val field: CustomCheckoutField
) : (String) -> Unit {
    override fun invoke(value: String) {
        field.userInput = value
    }
}
