// Stand-in for the base library's payment-method list settings, written from the app's calls.
package payments

import com.obvomex.baselibrary.model.CartDetails
import com.obvomex.baselibrary.model.ColorEntry

/** How the payment-method list is drawn: the button's colour model, the palette and the button label. */
class PaymentMethodsConfig {
    var colorModel: CartDetails? = null
        private set
    var colors: MutableList<ColorEntry> = mutableListOf()
        private set
    var buttonText: String = ""
        private set

    @JvmName("applyColorModel")
    fun setColorModel(model: CartDetails?) { colorModel = model }

    @JvmName("applyColors")
    fun setColors(list: MutableList<ColorEntry>) { colors = list }

    @JvmName("applyButtonText")
    fun setButtonText(text: String) { buttonText = text }
}
