/*
 * Stores each string it receives as the custom checkout field's user input, replacing the previous
 * value.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField

class UserInputSetter2(private val field: CustomCheckoutField) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        field.userInput = p1
    }
}
