/*
 * Builds the billing-address form for BillingDetailsFragment in Jetpack Compose. Each time the
 * form's content composes, it loads login state, customer data, the country list and address data
 * into the fragment's view model. On first composition it seeds one remembered text state per
 * field from the view model's getters, and user edits live only in those states until the continue
 * button passes them to fragment.submitBillingDetails. The country and state inputs switch between
 * free text and a read-only-style dropdown, depending on whether ApiData returns countries and
 * whether the chosen country has states. Picking a country clears the state, and the state list is
 * rebuilt from the new country on the next composition. DashedDivider draws the dashed separators
 * placed between field groups.
 */
package app.checkout

import android.content.Context
import android.graphics.Color as AndroidColor
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import app.theme.AppFonts
import app.theme.AppTheme
import app.theme.ButtonStyle
import app.theme.ThemeColors
import app.theme.ThemeUi
import app.theme.headerColor
import app.theme.themeSettings

/** Billing details form shown by [BillingDetailsFragment]. */
@Composable
fun BillingContentComposable(fragment: BillingDetailsFragment) {
    // Scrollable root column; rememberScrollState keeps the scroll position across recompositions,
    // so the form does not jump back to the top when a field's state changes and the content
    // recomposes.
    Column(
        modifier = Modifier
            .background(fragment.backgroundColor)
            .verticalScroll(rememberScrollState())
    ) {
        // Reads the "isLoggedIn" flag from the private "CMS_SHARED_PREFERENCES" file and defaults
        // to false when the key is absent. Because this sits directly in the composable body, it
        // runs again on every recomposition of this column, not just once.
        fragment.viewModel.setLoggedIn(
            fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)
        )
        // ApiData.instance is created on demand before each use so that the non-null assertions
        // that follow cannot throw. Every later access in this function repeats the same
        // check-and-create step.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // These setters must run before the remember blocks below read the view model's getters.
        // Otherwise, on first composition the fields would be seeded before customer, country and
        // address data were loaded. Note that the country list given to the view model comes from
        // the fragment, not from ApiData.
        fragment.viewModel.setCustomerData(ApiData.instance!!.getCustomerData(fragment.requireContext()))
        fragment.viewModel.setCountryList(fragment.mainCountriesList)
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        fragment.viewModel.setAddressData(ApiData.instance!!.getAddressData(fragment.requireContext()))

        // Each remember block calls its getter only on first composition. Later view-model changes
        // made by the setters above on recomposition do not overwrite what the user has typed, and
        // these eleven states are what the continue button submits.
        val firstName = remember { mutableStateOf(fragment.viewModel.getFirstName()) }
        val lastName = remember { mutableStateOf(fragment.viewModel.getLastName()) }
        val addressLineOne = remember { mutableStateOf(fragment.viewModel.getAddressLineOne()) }
        val addressLineTwo = remember { mutableStateOf(fragment.viewModel.getAddressLineTwo()) }
        val company = remember { mutableStateOf(fragment.viewModel.getCompany()) }
        val email = remember { mutableStateOf(fragment.viewModel.getEmail()) }
        val phone = remember { mutableStateOf(fragment.viewModel.getPhone()) }
        val city = remember { mutableStateOf(fragment.viewModel.getCity()) }
        val postcode = remember { mutableStateOf(fragment.viewModel.getPostcode()) }
        val state = remember { mutableStateOf(fragment.viewModel.getState()) }
        val country = remember { mutableStateOf(fragment.viewModel.getCountry()) }

        // Controls whether the country dropdown is open. It is set by the overlay tap and cleared
        // by item selection or dismissal.
        val expanded = remember { mutableStateOf(false) }

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // The countries used for the dropdown and the state lookup come from ApiData, separately
        // from fragment.mainCountriesList that was handed to the view model. The names are mapped
        // into a list that may hold nulls, which the menu later turns into empty strings with
        // orEmpty.
        val mainCountriesList = ApiData.instance!!.getCountries(fragment.requireContext())
        val countriesList = mainCountriesList.map { it.name }

        // Despite its name, this flag opens and closes the state dropdown, not the country one. It
        // becomes true only when the state field is tapped while stateList is non-empty.
        val countrySelected = remember { mutableStateOf(false) }
        // Holds the state names of the currently matched country. It starts empty, so the state
        // field is plain text until a country with states is matched.
        val stateList = remember { mutableStateOf<List<String?>>(ArrayList()) }

        // The state choices come from the country whose name equals the current value of
        // country.value. When no country matches, stateList keeps its previous value, so an earlier
        // list stays until another match replaces it.
        val selectedCountryList = mainCountriesList.filter { it.name == country.value }
        // Runs on every composition. For example, if country.value equals the name of a country
        // that has states A and B, stateList becomes [A, B] and the state field switches to a
        // dropdown. If that country has no states, stateList becomes empty and the field reverts
        // to free text.
        if (selectedCountryList.isNotEmpty()) {
            stateList.value = selectedCountryList.first().states.map { it.name }
        }

        // Width of the anchoring text field, used to size the dropdown menus
        val textFieldSize = remember { mutableStateOf(Size.Zero) }

        // The first field gets a larger top gap than the 10dp used between later fields, so the
        // form starts lower than the spacing between its rows. The Row's background shows behind
        // the transparent TextField.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 19.7.dp, end = 16.dp, bottom = 0.dp)
                .background(fragment.fieldBackgroundColor)
        ) {
            // Every field in this form uses the same styling: a transparent container and
            // indicator lines, with a 1dp border in fragment.borderColor drawn on a 5dp rounded
            // shape and a fixed 52dp height. Any styling change therefore has to be repeated
            // across all of them. Labels come from fragment.getString, and placeholders come from
            // stringResource.
            TextField(
                value = firstName.value,
                onValueChange = { firstName.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                    .height(52.dp),
                textStyle = TextStyle(
                    color = fragment.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.regular
                ),
                label = { Text(text = fragment.getString(R.string.f_name), fontFamily = AppFonts.regular) },
                placeholder = { Text(text = stringResource(id = R.string.f_name)) },
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = fragment.cursorColor,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = fragment.labelColor
                )
            )
        }
        // Last-name field, bound to lastName. It is styled like the first-name field but has a
        // 10dp top gap.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                .background(fragment.fieldBackgroundColor)
        ) {
            TextField(
                value = lastName.value,
                onValueChange = { lastName.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                    .height(52.dp),
                textStyle = TextStyle(
                    color = fragment.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.regular
                ),
                label = { Text(text = fragment.getString(R.string.l_name), fontFamily = AppFonts.regular) },
                placeholder = { Text(text = stringResource(id = R.string.l_name)) },
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = fragment.cursorColor,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = fragment.labelColor
                )
            )
        }
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                .background(fragment.fieldBackgroundColor)
        ) {
            // First address line. Its label and placeholder use different string resources (add_1
            // versus add_line_one).
            TextField(
                value = addressLineOne.value,
                onValueChange = { addressLineOne.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                    .height(52.dp),
                textStyle = TextStyle(
                    color = fragment.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.regular
                ),
                label = { Text(text = fragment.getString(R.string.add_1), fontFamily = AppFonts.regular) },
                placeholder = { Text(text = stringResource(id = R.string.add_line_one)) },
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = fragment.cursorColor,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = fragment.labelColor
                )
            )
        }
        // A divider separates the address lines. The row below has no top padding, because the
        // divider's own 19dp vertical padding supplies the gap.
        DashedDivider(fragment)
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                .background(fragment.fieldBackgroundColor)
        ) {
            // Second address line, with label add_2 and placeholder add_line_two, bound to
            // addressLineTwo.
            TextField(
                value = addressLineTwo.value,
                onValueChange = { addressLineTwo.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                    .height(52.dp),
                textStyle = TextStyle(
                    color = fragment.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.regular
                ),
                label = { Text(text = fragment.getString(R.string.add_2), fontFamily = AppFonts.regular) },
                placeholder = { Text(text = stringResource(id = R.string.add_line_two)) },
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = fragment.cursorColor,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = fragment.labelColor
                )
            )
        }
        // Company row, placed directly after the second address line with the usual 10dp gap.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                .background(fragment.fieldBackgroundColor)
        ) {
            // The company field asks for a text keyboard. This only sets the keyboard type and
            // does not limit what can be typed.
            TextField(
                value = company.value,
                onValueChange = { company.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                    .height(52.dp),
                textStyle = TextStyle(
                    color = fragment.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.regular
                ),
                label = { Text(text = fragment.getString(R.string.company), fontFamily = AppFonts.regular) },
                placeholder = { Text(text = stringResource(id = R.string.company)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = fragment.cursorColor,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = fragment.labelColor
                )
            )
        }
        // Second divider, separating the company field from the country selector. The country Box
        // again relies on the divider's padding for its top spacing.
        DashedDivider(fragment)
        // A Box rather than a Row is used here, so that a transparent overlay and the dropdown
        // menu can be stacked over the same area as the country field.
        Box(
            modifier = Modifier
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                .background(fragment.fieldBackgroundColor)
        ) {
            // When ApiData returns no countries, there is nothing to choose from, so the country
            // becomes an ordinary editable text field and no state lookup can match.
            if (countriesList.isEmpty()) {
                TextField(
                    value = country.value,
                    onValueChange = { country.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = fragment.textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.regular
                    ),
                    label = { Text(text = fragment.getString(R.string.country), fontFamily = AppFonts.regular) },
                    placeholder = { Text(text = stringResource(id = R.string.country)) },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = fragment.cursorColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = fragment.labelColor
                    )
                )
            } else {
                // With countries available, the field is read-only and shows an arrow icon, so the
                // value can only change through the menu. onGloballyPositioned stores the field's
                // pixel size in textFieldSize, which the menu below uses as its width. The state
                // field writes to the same textFieldSize, so the last field laid out sets the
                // width for both menus.
                TextField(
                    value = country.value,
                    onValueChange = { country.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                        .onGloballyPositioned { textFieldSize.value = it.size.toSize() }
                        .height(52.dp),
                    readOnly = true,
                    textStyle = TextStyle(
                        color = fragment.textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.regular
                    ),
                    label = { Text(text = fragment.getString(R.string.country), fontFamily = AppFonts.regular) },
                    placeholder = { Text(text = stringResource(id = R.string.country)) },
                    trailingIcon = {
                        Icon(Icons.Filled.ArrowDropDown, contentDescription = null, tint = fragment.textColor)
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = fragment.cursorColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = fragment.labelColor
                    )
                )
                // Transparent overlay that opens the list when the read-only field is tapped
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .alpha(0f)
                        .clickable {
                            // Opens the country menu on tap. The overlay exists only in the branch
                            // where the list is non-empty, so this check always passes here.
                            if (countriesList.isNotEmpty()) {
                                expanded.value = true
                            }
                        }
                )
                // The stored width is in pixels and is converted to dp with the current density.
                // For example, 1080px at density 3 gives a 360dp menu. Height is capped at 500dp,
                // so a long country list scrolls inside the menu instead of growing past that
                // height.
                DropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false },
                    modifier = Modifier
                        .width(with(LocalDensity.current) { textFieldSize.value.width.toDp() })
                        .heightIn(max = 500.dp)
                        .background(fragment.dropdownColor)
                ) {
                    // One item per country name. Selecting an item sets the country, resets the
                    // state to an empty string so that a state from the previous country does not
                    // carry over, and closes the menu. The next composition then rebuilds
                    // stateList from the newly chosen country.
                    countriesList.forEach { item ->
                        DropdownMenuItem(onClick = {
                            country.value = item.orEmpty()
                            state.value = ""
                            expanded.value = false
                        }) {
                            // A null country name is shown as an empty item, and choosing it
                            // stores an empty string as the country.
                            Text(text = item.orEmpty(), color = fragment.textColor)
                        }
                    }
                }
            }
        }
        // The phone field requests a phone keypad. This affects only the on-screen keyboard: the
        // value is still any text the user enters.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                .background(fragment.fieldBackgroundColor)
        ) {
            TextField(
                value = phone.value,
                onValueChange = { phone.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                    .height(52.dp),
                textStyle = TextStyle(
                    color = fragment.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.regular
                ),
                label = { Text(text = fragment.getString(R.string.phone), fontFamily = AppFonts.regular) },
                placeholder = { Text(text = stringResource(id = R.string.phone)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = fragment.cursorColor,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = fragment.labelColor
                )
            )
        }
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                .background(fragment.fieldBackgroundColor)
        ) {
            // City field, labelled with post_town_city and bound to city.
            TextField(
                value = city.value,
                onValueChange = { city.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                    .height(52.dp),
                textStyle = TextStyle(
                    color = fragment.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.regular
                ),
                label = { Text(text = fragment.getString(R.string.post_town_city), fontFamily = AppFonts.regular) },
                placeholder = { Text(text = stringResource(id = R.string.post_town_city)) },
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = fragment.cursorColor,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = fragment.labelColor
                )
            )
        }
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                .background(fragment.fieldBackgroundColor)
        ) {
            // Postcode field, bound to postcode, with the default keyboard and no format checks
            // here.
            TextField(
                value = postcode.value,
                onValueChange = { postcode.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                    .height(52.dp),
                textStyle = TextStyle(
                    color = fragment.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.regular
                ),
                label = { Text(text = fragment.getString(R.string.postcode), fontFamily = AppFonts.regular) },
                placeholder = { Text(text = stringResource(id = R.string.postcode)) },
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = fragment.cursorColor,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = fragment.labelColor
                )
            )
        }
        // State selector. Like the country selector, it uses a Box so that the overlay and menu
        // can stack on the field. Its mode depends on stateList, which was filled earlier in this
        // composition from the matched country.
        Box(
            modifier = Modifier
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                .background(fragment.fieldBackgroundColor)
        ) {
            // An empty stateList means either no country matched or the matched country has no
            // states. In that case the user types the state freely.
            if (stateList.value.isEmpty()) {
                TextField(
                    value = state.value,
                    onValueChange = { state.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = fragment.textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.regular
                    ),
                    label = { Text(text = fragment.getString(R.string.state), fontFamily = AppFonts.regular) },
                    placeholder = { Text(text = stringResource(id = R.string.state)) },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = fragment.cursorColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = fragment.labelColor
                    )
                )
            } else {
                // This field is not marked read-only, but the overlay declared after it covers the
                // same area and receives the taps, so in practice the value is chosen from the
                // menu. Unlike the country field, its arrow icon uses the default tint.
                TextField(
                    value = state.value,
                    onValueChange = { state.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                        .onGloballyPositioned { textFieldSize.value = it.size.toSize() }
                        .height(52.dp),
                    textStyle = TextStyle(
                        color = fragment.textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.regular
                    ),
                    label = { Text(text = fragment.getString(R.string.state), fontFamily = AppFonts.regular) },
                    placeholder = { Text(text = stringResource(id = R.string.state)) },
                    trailingIcon = { Icon(Icons.Filled.ArrowDropDown, contentDescription = null) },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = fragment.cursorColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = fragment.labelColor
                    )
                )
                // Transparent overlay that opens the list when the field is tapped
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .alpha(0f)
                        .clickable {
                            // Opens the state menu only while there are states to show, by setting
                            // the flag that the DropdownMenu below reads as its expanded value.
                            if (stateList.value.isNotEmpty()) {
                                countrySelected.value = true
                            }
                        }
                )
                // Sized from the shared textFieldSize and capped at 500dp, the same way as the
                // country menu.
                DropdownMenu(
                    expanded = countrySelected.value,
                    onDismissRequest = { countrySelected.value = false },
                    modifier = Modifier
                        .width(with(LocalDensity.current) { textFieldSize.value.width.toDp() })
                        .heightIn(max = 500.dp)
                        .background(fragment.dropdownColor)
                ) {
                    // Selecting a state stores its name (or an empty string for a null name) and
                    // closes the menu. It leaves the country unchanged.
                    stateList.value.forEach { item ->
                        DropdownMenuItem(onClick = {
                            state.value = item.orEmpty()
                            countrySelected.value = false
                        }) {
                            Text(text = item.orEmpty(), color = fragment.textColor)
                        }
                    }
                }
            }
        }
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                .background(fragment.fieldBackgroundColor)
        ) {
            // Email field. It uses the default keyboard and sits after the state selector on
            // screen, although it is passed sixth on submit.
            TextField(
                value = email.value,
                onValueChange = { email.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .border(BorderStroke(1.dp, fragment.borderColor), RoundedCornerShape(5.dp))
                    .height(52.dp),
                textStyle = TextStyle(
                    color = fragment.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.regular
                ),
                label = { Text(text = fragment.getString(R.string.email), fontFamily = AppFonts.regular) },
                placeholder = { Text(text = stringResource(id = R.string.email)) },
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = fragment.cursorColor,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = fragment.labelColor
                )
            )
        }

        // The default-address toggle is shown only when the fragment enables it. isDefault is
        // seeded once from fragment.isDefaultAddress.
        if (fragment.showDefaultOption) {
            val isDefault = remember { mutableStateOf(fragment.isDefaultAddress) }
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 0.dp)
                    .clickable {
                        // Flips the local state so that the icon redraws, then writes the new
                        // value straight back to fragment.isDefaultAddress. The fragment's field
                        // is updated on every tap, separately from the submit call.
                        isDefault.value = !isDefault.value
                        fragment.isDefaultAddress = isDefault.value
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The checked icon depends on the theme mode, with a separate drawable for DARK.
                // The unchecked icon comes from ThemeUi.radioUncheckedIcon().
                Image(
                    painter = painterResource(
                        id = if (isDefault.value) {
                            if (ThemeUi.themeMode == AppTheme.Mode.DARK) R.drawable.ic_radio_checked_2_dark
                            else R.drawable.ic_radio_checked_2
                        } else ThemeUi.radioUncheckedIcon()
                    ),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp)
                )
                // Label for the default-address toggle, set 6dp to the right of the 20dp icon.
                Text(
                    text = fragment.getString(R.string.setDefault),
                    modifier = Modifier.padding(start = 6.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.medium
                )
            }
        }

        // themeData may be null, in which case null is passed as the third argument to
        // ThemeUi.resolveColor. Otherwise its first entry is passed.
        val themeData = themeSettings().themeData
        val buttonTextStyle = TextStyle(
            color = ThemeUi.resolveColor(ThemeUi.textColorLight, ThemeUi.textColorDark, themeData?.get(0)),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = AppFonts.medium
        )
        fragment.defaultData.theme?.base_style?.button_color_object?.app_data?.let { headerColor(it) }
        fragment.defaultData.theme?.base_style?.button_color?.let { Color(AndroidColor.parseColor(it)) }

        // Continue button: a gradient background drawn in the theme's button shape, with the whole
        // padded Box acting as the tap target.
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 20.dp)
                .fillMaxWidth()
                .background(ThemeColors.brushOf(AppTheme.buttonGradient()), ButtonStyle.shape())
                .clickable {
                    // Passes the eleven remembered values in this fixed order, which differs from
                    // the on-screen order: email comes before phone, and state comes before
                    // country. Values are submitted exactly as typed or selected, and no checks
                    // are done in this composable.
                    fragment.submitBillingDetails(
                        firstName.value,
                        lastName.value,
                        addressLineOne.value,
                        addressLineTwo.value,
                        company.value,
                        email.value,
                        phone.value,
                        city.value,
                        postcode.value,
                        state.value,
                        country.value
                    )
                }
                .clip(ButtonStyle.shape())
        ) {
            // Button label centered in the Box. The 12.3dp padding sets the button's height around
            // the text.
            Text(
                text = fragment.getString(R.string.continue_),
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(12.3.dp),
                fontSize = 16.sp,
                style = buttonTextStyle
            )
        }
    }
}

/** Dashed separator line between groups of fields. */
@Composable
private fun DashedDivider(fragment: BillingDetailsFragment) {
    // The divider takes 1dp of drawing height plus 19dp of padding above and below, so 39dp of
    // vertical space in total, and it is inset 16dp on each side like the fields.
    Canvas(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 19.dp)
            .fillMaxWidth()
            .height(1.dp)
    ) {
        // Draws a horizontal line at the top edge of the canvas with alternating 10px dashes and
        // 10px gaps, starting at phase 0. For example, a 300px-wide canvas shows 15 dashes.
        drawLine(
            color = fragment.borderColor,
            start = Offset(0f, 0f),
            end = Offset(size.width, 0f),
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
        )
    }
}
