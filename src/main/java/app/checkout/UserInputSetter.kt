/*
 * Records each received value, cast to String, as the checkout field's user input, replacing any
 * earlier value.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField

class UserInputSetter(
    private val field: CustomCheckoutField,

) :Function1<Any, Unit> {

    override fun invoke(input: Any) {
        field.userInput = input as String
    }
}
