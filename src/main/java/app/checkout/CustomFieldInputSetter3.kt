/*
 * Writes every received string into the custom checkout field's userInput, overwriting the
 * previous value.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField

class CustomFieldInputSetter3(
    private val field: CustomCheckoutField
) : (String) -> Unit {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
