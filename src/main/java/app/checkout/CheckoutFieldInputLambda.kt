/*
 * Input-change callback that overwrites the checkout field's userInput with the latest text, so
 * only the newest value is kept.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField

// Lambda wrapper for onInputChanged
class CheckoutFieldInputLambda(private val field: CustomCheckoutField) : kotlin.jvm.functions.Function1<String, Unit> {
    override fun invoke(input: String) {
        field.userInput = input
    }
}
