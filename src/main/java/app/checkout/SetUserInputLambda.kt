/*
 * Stores each string it receives as the custom checkout field's user input, replacing any earlier
 * value.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField

class SetUserInputLambda(
    val customField: CustomCheckoutField
) : (String) -> Unit {
    override fun invoke(data: String) {
        customField.userInput = data
    }
}
