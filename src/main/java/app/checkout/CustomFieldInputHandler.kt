/*
 * Writes each string it is invoked with into the given custom checkout field's userInput.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField

class CustomFieldInputHandler(val customField: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(data: String) {
        customField.userInput = data
    }
}
