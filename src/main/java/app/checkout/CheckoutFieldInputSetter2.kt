/*
 * Stores each string it receives as the custom checkout field's user input, overwriting any
 * earlier value.
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField
import kotlin.jvm.internal.Lambda

class CheckoutFieldInputSetter2(val checkoutField: CustomCheckoutField) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(data: String) {
        checkoutField.userInput = data
    }
}
