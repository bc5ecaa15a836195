/*
 * Renders a checkout summary in Jetpack Compose: a billing card, a shipping card and, when the
 * fragment reports it came from the cart, a login-reminder toggle and a continue button. Each card
 * builds its text from a nullable address model, skips empty fields and swaps country and state
 * codes for names looked up in ApiData's country list. Colours, strings, flags and callbacks are
 * all read from the ShippingAddressFragment passed in. User taps go back to that fragment through
 * openBillingEditor, openShippingEditor, the checkoutLoginReminder field and onContinueClicked.
 */
package app.checkout

import android.graphics.Color
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.userProfile.Billing
import cysalix.genesismatrimony.android.network.models.userProfile.Shipping
import app.util.Utils
import app.theme2.AppConfig
import app.theme.AppFonts
import app.theme.AppTheme
import app.theme.ThemeColors
import app.theme.IconLoader
import app.theme.ThemeUi

/**
 * Holds the two address snapshots and the hosting fragment for one composition. Billing and
 * shipping are read-only here: edits happen elsewhere through the fragment's editor methods, so
 * new data reaches this UI only through a new instance with fresh values.
 */
class BillingShippingContent(
    private val billing: Billing?,
    private val shipping: Shipping?,
    private val fragment: ShippingAddressFragment
) {

    /**
     * As an invoke operator, an instance is called like a function inside composable code, for
     * example BillingShippingContent(b, s, f)(). Everything is laid out in one outer Column on the
     * fragment's background colour.
     */
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.background(fragment.backgroundColor)) {
            // Padding comes before background and border, so the 16dp acts as an outer margin and
            // the rounded fill and 1dp outline are drawn inside it. The shipping card repeats the
            // same modifiers but uses 9dp of top spacing, so the second card sits closer to the
            // first.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                    .background(fragment.titleColor, RoundedCornerShape(10.dp))
                    .border(BorderStroke(1.dp, fragment.textColor), RoundedCornerShape(10.dp))
            ) {
                Column(modifier = Modifier.padding(14.dp)) {
                    // Header row of the billing card. The title's weight(1f) takes all the width
                    // the icon does not need, which pushes the edit icon to the trailing edge.
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = fragment.getString(R.string.billing),
                            color = fragment.dividerColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = AppFonts.primaryFontFamily,
                            modifier = Modifier.padding(top = 2.dp).weight(1f)
                        )
                        // The edit icon is tinted with the fragment's hintColor and has an empty
                        // content description. A tap hands control to the fragment's
                        // openBillingEditor.
                        Image(
                            painter = painterResource(id = R.drawable.ic_edit_new),
                            contentDescription = "",
                            modifier = Modifier.clickable {
                                fragment.openBillingEditor()
                            },
                            colorFilter = ColorFilter.tint(fragment.hintColor)
                        )
                    }
                    Column(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
                        Column {
                            // When billing is null, nothing is emitted below the header, so the
                            // card shows only its title and edit icon.
                            billing?.let { billingData ->
                                var fullName = ""
                                // Joins the name parts with a single space only when both are
                                // present. For example, "Ana" and "" give "Ana", "" and "Li" give
                                // "Li", and "Ana" and "Li" give "Ana Li". The line is left out
                                // when both parts are empty.
                                if (billingData.first_name.isNotEmpty()) {
                                    fullName = billingData.first_name
                                    if (billingData.last_name.isNotEmpty()) {
                                        fullName += " " + billingData.last_name
                                    }
                                } else if (billingData.last_name.isNotEmpty()) {
                                    fullName = billingData.last_name
                                }
                                if (fullName.isNotEmpty()) {
                                    Text(
                                        text = fullName,
                                        color = fragment.buttonColor,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = AppFonts.primaryFontFamily
                                    )
                                }
                                // Company, email and phone each get their own line with 3.7dp of
                                // top spacing, and each is shown only when non-empty. The shipping
                                // card shows the name and company but has no email or phone lines.
                                if (billingData.company.isNotEmpty()) {
                                    Text(
                                        text = billingData.company,
                                        color = fragment.buttonColor,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = AppFonts.primaryFontFamily,
                                        modifier = Modifier.padding(top = 3.7.dp)
                                    )
                                }
                                if (billingData.email.isNotEmpty()) {
                                    Text(
                                        text = billingData.email,
                                        color = fragment.buttonColor,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = AppFonts.primaryFontFamily,
                                        modifier = Modifier.padding(top = 3.7.dp)
                                    )
                                }
                                if (billingData.phone.isNotEmpty()) {
                                    Text(
                                        text = billingData.phone,
                                        color = fragment.buttonColor,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = AppFonts.primaryFontFamily,
                                        modifier = Modifier.padding(top = 3.7.dp)
                                    )
                                }
                                // The whole address block, country lookup included, runs only when
                                // Utils.hasNonEmpty returns true for the six address fields.
                                // Otherwise no ApiData lookup is made for this card.
                                if (Utils.hasNonEmpty(
                                        billingData.address_1,
                                        billingData.address_2,
                                        billingData.city,
                                        billingData.state,
                                        billingData.country,
                                        billingData.postcode
                                    )
                                ) {
                                    // Each part after address_1 is added with a leading ", ". When
                                    // address_1 is empty the string therefore starts with ", ",
                                    // and that prefix is removed further down.
                                    var address = ""
                                    if (billingData.address_1.isNotEmpty()) {
                                        address += billingData.address_1
                                    }
                                    if (billingData.address_2.isNotEmpty()) {
                                        address += ", " + billingData.address_2
                                    }
                                    if (billingData.city.isNotEmpty()) {
                                        address += ", " + billingData.city
                                    }
                                    // Country and state start as the raw codes from the model.
                                    // They stay as codes unless a match is found in the country
                                    // list below.
                                    var countryName = billingData.country
                                    var stateName = billingData.state

                                    // Makes sure an ApiData instance exists before getAllCountries
                                    // is called. The shipping card repeats this same check.
                                    if (ApiData.instance == null) {
                                        ApiData.instance = ApiData()
                                    }

                                    // requireContext throws IllegalStateException if the fragment
                                    // is not attached. This lookup runs on every recomposition
                                    // that reaches this block.
                                    val context = fragment.requireContext()
                                    var countries = ApiData.getAllCountries(context)
                                    // Country codes are compared ignoring case, so "in" matches
                                    // "IN". filter keeps every match and first() takes the
                                    // earliest one, so with duplicate codes the first in list
                                    // order wins.
                                    val selectedCountry = countries.filter {
                                        it.code.equals(
                                            billingData.country,
                                            true
                                        )
                                    }
                                    if (selectedCountry.isNotEmpty()) {
                                        val country = selectedCountry.first()
                                        countryName = country.name
                                        // States are searched only inside the matched country. A
                                        // state code that is not found there keeps its raw code as
                                        // stateName, and an unknown country leaves both values as
                                        // codes.
                                        var states = country.states
                                        val selectedState = states.filter {
                                            it.code.equals(
                                                billingData.state,
                                                true
                                            )
                                        }
                                        if (selectedState.isNotEmpty()) {
                                            stateName =
                                                selectedState.first().name
                                        }
                                    }
                                    // Whether a part is added depends on the model's raw state and
                                    // country, not on the looked-up names. An empty code adds
                                    // nothing even if the list had an entry for it.
                                    if (billingData.state.isNotEmpty()) {
                                        address += ", " + stateName
                                    }
                                    if (billingData.country.isNotEmpty()) {
                                        address += ", " + countryName
                                    }
                                    if (billingData.postcode.isNotEmpty()) {
                                        address += ", " + billingData.postcode
                                    }

                                    // Removes the leading separator left when address_1 is empty.
                                    // For example, address_1 "", city "Pune", postcode "411001"
                                    // build ", Pune, 411001", which becomes "Pune, 411001". Only
                                    // one leading ", " is removed.
                                    address = address.removePrefix(", ")
                                    // Only the address line gets 2dp of bottom padding, which
                                    // spaces the last line of the card from its edge.
                                    if (address.isNotEmpty()) {
                                        Text(
                                            text = address,
                                            color = fragment.buttonColor,
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = AppFonts.primaryFontFamily,
                                            modifier = Modifier.padding(top = 3.7.dp, bottom = 2.dp)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 9.dp, end = 16.dp, bottom = 0.dp)
                    .background(fragment.titleColor, RoundedCornerShape(10.dp))
                    .border(BorderStroke(1.dp, fragment.textColor), RoundedCornerShape(10.dp))
            ) {
                Column(modifier = Modifier.padding(14.dp)) {
                    // Header row of the shipping card, laid out like the billing header. The
                    // weighted title pushes the edit icon to the end.
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = fragment.getString(R.string.shipping),
                            color = fragment.dividerColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = AppFonts.primaryFontFamily,
                            modifier = Modifier.padding(top = 2.dp).weight(1f)
                        )
                        Image(
                            painter = painterResource(id = R.drawable.ic_edit_new),
                            contentDescription = "",
                            modifier = Modifier.clickable {
                                // A tap on the shipping edit icon goes to openShippingEditor, the
                                // counterpart of the billing editor callback.
                                fragment.openShippingEditor()
                            },
                            colorFilter = ColorFilter.tint(fragment.hintColor)
                        )
                    }
                    Column(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
                        Column {
                            // When shipping is null, the shipping card shows only its header. The
                            // build-up of the name, company and address below matches the billing
                            // card step for step.
                            shipping?.let { shippingData ->
                                var fullName = ""
                                if (shippingData.first_name.isNotEmpty()) {
                                    fullName = shippingData.first_name
                                    if (shippingData.last_name.isNotEmpty()) {
                                        fullName += " " + shippingData.last_name
                                    }
                                } else if (shippingData.last_name.isNotEmpty()) {
                                    fullName = shippingData.last_name
                                }
                                if (fullName.isNotEmpty()) {
                                    Text(
                                        text = fullName,
                                        color = fragment.buttonColor,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = AppFonts.primaryFontFamily
                                    )
                                }
                                if (shippingData.company.isNotEmpty()) {
                                    Text(
                                        text = shippingData.company,
                                        color = fragment.buttonColor,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = AppFonts.primaryFontFamily,
                                        modifier = Modifier.padding(top = 3.7.dp)
                                    )
                                }
                                if (Utils.hasNonEmpty(
                                        shippingData.address_1,
                                        shippingData.address_2,
                                        shippingData.city,
                                        shippingData.state,
                                        shippingData.country,
                                        shippingData.postcode
                                    )
                                ) {
                                    // Same joining rule as billing: parts after address_1 add ", "
                                    // first, and the leading separator is stripped once all parts
                                    // are in.
                                    var address = ""
                                    if (shippingData.address_1.isNotEmpty()) {
                                        address += shippingData.address_1
                                    }
                                    if (shippingData.address_2.isNotEmpty()) {
                                        address += ", " + shippingData.address_2
                                    }
                                    if (shippingData.city.isNotEmpty()) {
                                        address += ", " + shippingData.city
                                    }
                                    var countryName = shippingData.country
                                    var stateName = shippingData.state
                                    if (ApiData.instance == null) {
                                        ApiData.instance = ApiData()
                                    }

                                    val context = fragment.requireContext()
                                    var countries = ApiData.getAllCountries(context)
                                    // The shipping country code is matched ignoring case. The
                                    // first matching entry supplies both the country name and the
                                    // list of states searched next.
                                    val selectedCountry = countries.filter {
                                        it.code.equals(
                                            shippingData.country,
                                            true
                                        )
                                    }
                                    if (selectedCountry.isNotEmpty()) {
                                        val country = selectedCountry.first()
                                        countryName = country.name
                                        var states = country.states
                                        val selectedState = states.filter {
                                            it.code.equals(
                                                shippingData.state,
                                                true
                                            )
                                        }
                                        if (selectedState.isNotEmpty()) {
                                            stateName =
                                                selectedState.first().name
                                        }
                                    }
                                    // State and country are added only when the model's raw code
                                    // is non-empty, whatever the lookup returned.
                                    if (shippingData.state.isNotEmpty()) {
                                        address += ", " + stateName
                                    }
                                    if (shippingData.country.isNotEmpty()) {
                                        address += ", " + countryName
                                    }
                                    if (shippingData.postcode.isNotEmpty()) {
                                        address += ", " + shippingData.postcode
                                    }

                                    // For example, address_2 "Block B" and country "IN" with no
                                    // address_1 build ", Block B, <country name>". Removing the
                                    // prefix leaves "Block B, <country name>".
                                    address = address.removePrefix(", ")
                                    if (address.isNotEmpty()) {
                                        Text(
                                            text = address,
                                            color = fragment.buttonColor,
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = AppFonts.primaryFontFamily,
                                            modifier = Modifier.padding(top = 3.7.dp, bottom = 2.dp)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The reminder toggle and continue button exist only when fromCartScreen is true. From
            // elsewhere the screen shows just the two cards.
            if (fragment.fromCartScreen) {
                // The local state is seeded from the fragment only when it first enters
                // composition. Later outside changes to fragment.checkoutLoginReminder are not
                // picked up while this state is remembered.
                var checkoutLoginReminder by remember {
                    mutableStateOf(
                        fragment.checkoutLoginReminder
                    )
                }
                // The row is shown only when showLoginPrompt is true. The remembered state above
                // is created whenever the screen came from the cart, even if the row stays hidden.
                if (fragment.showLoginPrompt) {
                    // clip comes before clickable here, so the touch feedback is clipped to the
                    // 10dp rounded card shape.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 9.dp, end = 16.dp, bottom = 0.dp)
                            .background(fragment.titleColor, RoundedCornerShape(10.dp))
                            .border(BorderStroke(1.dp, fragment.textColor), RoundedCornerShape(10.dp))
                            .clip(RoundedCornerShape(10.dp))
                            .clickable {
                                // Flips the local state, which redraws the radio icon. The new
                                // value is then written back so the fragment can read the user's
                                // choice later.
                                checkoutLoginReminder = !checkoutLoginReminder
                                fragment.checkoutLoginReminder = checkoutLoginReminder
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon is the checked or unchecked radio drawable, chosen from the
                        // remembered checkoutLoginReminder value.
                        Image(
                            painter = painterResource(
                                id = if (checkoutLoginReminder) R.drawable.ic_radio_checked_2 else R.drawable.ic_radio_unchecked
                            ),
                            contentDescription = "",
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 20.dp).size(20.dp)
                        )
                        Text(
                            text = fragment.getString(R.string.createAccount),
                            color = fragment.dividerColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppFonts.primaryFontFamily
                        )
                    }
                }

                // The text colour is read from currentPalette before the assignment further down.
                // It therefore uses whatever palette was current when this composition began.
                val palette = AppTheme.currentPalette
                val themeEntries = palette?.colors
                // Passes black, white and the palette's first colour entry. That entry is null
                // when there is no palette or no colours, because of the safe calls.
                val color = ThemeColors.pickIconColor(
                    ThemeColors.colorBlack,
                    ThemeColors.colorWhite,
                    themeEntries?.get(0)
                )
                // This style supplies the continue label's colour, weight and font. The Text
                // call's own fontSize of 16sp takes precedence over the 14sp set here.
                val textStyle = TextStyle(
                    color = color,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFonts.primaryFontFamily
                )
                // The button palette is set on every recomposition whenever app_data is
                // present. The !! chain is guarded by this same null check.
                if (fragment.defaultData.theme?.base_style?.button_color_object?.app_data != null) {
                    // headerToBrush turns the theme's app_data into a value stored as the global
                    // currentPalette. That value is visible to any later reader of AppTheme, not
                    // just to this screen.
                    AppTheme.currentPalette = AppConfig.headerToBrush(fragment.defaultData.theme!!.base_style!!.button_color_object!!.app_data!!)
                }

                if (fragment.defaultData.theme?.base_style?.button_color != null) {
                    // The parsed colour is not used further.
                    val color = androidx.compose.ui.graphics.Color(
                        Color.parseColor(
                            fragment.defaultData.theme!!.base_style!!.button_color!!
                        )
                    )
                }

                // The brush is built after the button palette is possibly set above.
                val buttonBrush = ThemeUi.setGradientBrush(ThemeColors.buttonColors())!!
                // The !! on setGradientBrush throws NullPointerException if it returns null. The
                // brush fills the button behind IconLoader.cornerShape with 16dp of side margin
                // and 20dp of vertical margin.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 20.dp)
                        .fillMaxWidth()
                        .background(buttonBrush, IconLoader.cornerShape)
                        .clickable {
                            // Passes the current billing and shipping, either of which may be
                            // null, to the fragment's continue handler.
                            fragment.onContinueClicked(billing, shipping)
                        }
                        .clip(IconLoader.cornerShape)
                ) {
                    // The label is centred in the Box, and its 12.3dp padding sets the button's
                    // height around the text.
                    Text(
                        text = fragment.getString(R.string.continue_),
                        modifier = Modifier.align(Alignment.Center).padding(12.3.dp),
                        fontSize = 16.sp,
                        style = textStyle
                    )
                }
            }
        }
    }
}
