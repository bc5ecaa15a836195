package app.checkout

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.userProfile.Billing
import cysalix.genesismatrimony.android.network.models.userProfile.Shipping

/**
 * The address hub's content under the name the fragment calls: [BillingShippingContent], which reads
 * the flags and the colours passed here from the fragment itself.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ShippingAddressFragment.AddressContent(
    fromCartScreen: Boolean,
    billingValue: Billing?,
    shippingValue: Shipping?,
    defaultData: DefaultData,
    showLoginPrompt: Boolean,
    checkoutLoginReminder: Boolean,
    textColor: Color,
    backgroundColor: Color,
    hintColor: Color,
    buttonColor: Color,
    buttonTextColor: Color,
    dividerColor: Color
) = BillingShippingContent(billingValue, shippingValue, this).invoke()
