package app.checkout

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The address hub (billing and shipping cards) is opened under this name by the checkout screens. */
typealias AddressFragment = ShippingAddressFragment

/** The review screen that order details opens for a line item ("product_id" argument). */
typealias ReviewFragment = WriteReviewFragment

/** Spacing used by the checkout forms. */
object Dimens {
    val f_space1: Dp = 10.dp
}

/** The app's Compose theme around a checkout screen's content. */
@Composable
fun ObvoMexRNTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}

/** The next checkout step after the custom fields when the order is not paid at once: the shipping method. */
typealias BillingFormScreen = ShippingMethodFragment
