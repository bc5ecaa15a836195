/*
 * Callback that saves each received string as the checkout field's user input, replacing any
 * earlier value.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField

class SetUserInputAction(private val customField: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(it: String) {
        customField.userInput = it
    }
}
