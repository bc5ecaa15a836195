/*
 * A callback that writes each passed value into the given checkout field's userInput, replacing
 * what was there.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputUpdater(private val field: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(value: String) {
        field.userInput = value
    }
}
