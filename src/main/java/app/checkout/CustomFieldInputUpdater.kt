package app.checkout

import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField

class CustomFieldInputUpdater(private val customField: CustomCheckoutField) : Function1<String, Unit> {
    override fun invoke(data: String) {
        // Stores the latest input on the field itself, so later reads of userInput see it.
        customField.userInput = data
    }
}
