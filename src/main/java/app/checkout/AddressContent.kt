package app.checkout

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.userProfile.Billing
import cysalix.genesismatrimony.android.network.models.userProfile.Shipping

/**
 * The address hub's content: a billing card and a shipping card, each with an edit icon that opens
 * its form in edit mode. Opened from the cart it also shows the login reminder (when both the prompt
 * and the store's reminder are on) and a continue button, which checks the addresses field by field
 * ([ValidateAddressLambda]: one toast for the first empty field) and then opens the custom checkout fields.
 */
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
) {
    val fragment = this

    fun openEditor(editor: BaseFragmentAlias) {
        editor.arguments = Bundle().apply {
            putBoolean("from_cart_screen", fromCartScreen)
            putBoolean("is_edit_address", true)
        }
        fragment.showFragment(editor)
    }

    @Composable
    fun AddressCard(title: String, lines: List<String>, onEdit: () -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .background(textColor, RoundedCornerShape(10.dp))
                .padding(14.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(text = title, color = dividerColor, fontSize = 14.sp, modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(id = R.drawable.ic_edit_new),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(dividerColor),
                    modifier = Modifier.clickable { onEdit() }
                )
            }
            Divider(color = hintColor, modifier = Modifier.padding(vertical = 8.dp))
            lines.filter { it.isNotEmpty() }.forEach { Text(text = it, color = buttonColor, fontSize = 13.sp) }
        }
    }

    Column(modifier = Modifier.background(backgroundColor)) {
        AddressCard(
            fragment.getString(R.string.billing),
            listOf(
                "${billingValue?.first_name.orEmpty()} ${billingValue?.last_name.orEmpty()}".trim(),
                billingValue?.company.orEmpty(), billingValue?.address_1.orEmpty(), billingValue?.address_2.orEmpty(),
                listOf(billingValue?.city, billingValue?.state, billingValue?.postcode).filter { !it.isNullOrEmpty() }.joinToString(", "),
                billingValue?.country.orEmpty(), billingValue?.email.orEmpty(), billingValue?.phone.orEmpty()
            )
        ) { openEditor(BillingDetailsFragment()) }
        AddressCard(
            fragment.getString(R.string.shipping),
            listOf(
                "${shippingValue?.first_name.orEmpty()} ${shippingValue?.last_name.orEmpty()}".trim(),
                shippingValue?.company.orEmpty(), shippingValue?.address_1.orEmpty(), shippingValue?.address_2.orEmpty(),
                listOf(shippingValue?.city, shippingValue?.state, shippingValue?.postcode).filter { !it.isNullOrEmpty() }.joinToString(", "),
                shippingValue?.country.orEmpty()
            ),
            ShippingDetailsNavLambda(fragment)
        )

        if (fromCartScreen) {
            if (showLoginPrompt && checkoutLoginReminder) {
                Text(
                    text = fragment.getString(R.string.proceed_to_login),
                    color = buttonColor,
                    modifier = Modifier
                        .padding(16.dp)
                        .clickable { fragment.showFragment(fragments.LoginFragment()) }
                )
            }
            Text(
                text = fragment.getString(R.string.continue_),
                color = buttonTextColor,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .background(dividerColor, RoundedCornerShape(10.dp))
                    .clickable(onClick = ValidateAddressLambda(billingValue, shippingValue, fragment))
                    .padding(14.dp)
            )
        }
    }
}

private typealias BaseFragmentAlias = core.BaseFragment<*, *, *>
