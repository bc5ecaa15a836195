/*
 * Callback that stores each string it receives as the user input of one checkout field.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField

internal class CustomFieldInputSetter(
    private val field: CustomCheckoutField
) : Function1<String, Unit> {

    override fun invoke(data: String) {
        field.userInput = data
    }
}
