package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField

/**
 * Copies each text change into the checkout field as the user's input.
 */
class CheckoutFieldInputSetter5(private val field: CustomCheckoutField) : Function1<String, Unit> {
    override fun invoke(newText: String) {
        field.userInput = newText
    }
}
