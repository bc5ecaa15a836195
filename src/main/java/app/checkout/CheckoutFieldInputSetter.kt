/*
 * A callback that stores each received string as the checkout field's user input, overwriting the
 * earlier value.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputSetter(private val field: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
