/*
 * Callable that stores each received string as the custom checkout field's userInput.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField

class SetCustomFieldInputLambda(
    private val field: CustomCheckoutField,
) : (String) -> Unit {
    override fun invoke(value: String) {
        field.userInput = value
    }
}
