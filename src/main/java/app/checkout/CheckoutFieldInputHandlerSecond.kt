/*
 * Callback that stores each string it receives as the field's userInput, replacing any earlier
 * value.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField

internal class CheckoutFieldInputHandlerSecond(
    private val field: CustomCheckoutField
) : Function1<String, Unit> {

    override fun invoke(value: String) {
        field.userInput = value
    }
}
