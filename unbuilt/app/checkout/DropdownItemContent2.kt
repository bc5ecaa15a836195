package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

/**
 * Dropdown item that shows its label in the host's top gradient color.
 */
class DropdownItemContent2(
    private val label: String,
    private val host: ShippingDetailsFragment
) : Lambda<Unit>(3), Function3<Any?, Composer, Int, Unit> {

    /**
     * The scope argument is not used; only label and host color matter.
     */
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        Text(text = label, color = host.topGradientColor)
    }
}
