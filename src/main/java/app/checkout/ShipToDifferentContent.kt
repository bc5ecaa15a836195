package app.checkout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData

/**
 * The shipping step's form: by default the order ships to the billing address; ticking "ship to a
 * different address" shows the address fields, with the country and its states picked from the
 * stored countries (get_countries) by name, which are then used instead. Continue hands the values
 * to [ShippingDetailsFragment.saveShippingDetails] once every field the store's form_fields require
 * is filled; until then each empty required field shows its error.
 */
class ShipToDifferentContent(private val fragment: ShippingDetailsFragment) {

    @Composable
    fun content() {
        val saved = remember { ApiData.getLocalShippingData(fragment.requireContext()) }
        var differentAddress by remember { mutableStateOf(false) }
        var firstName by remember { mutableStateOf(saved?.first_name ?: "") }
        var lastName by remember { mutableStateOf(saved?.last_name ?: "") }
        var company by remember { mutableStateOf(saved?.company ?: "") }
        val countries = remember { ApiData.getAllCountries(fragment.requireContext()) }
        val required = remember { ApiData.getInstance().getDefaultData(fragment.requireContext()).form_fields }
        var showErrors by remember { mutableStateOf(false) }
        val savedCountry = countries.find { it.code == saved?.country }
        var country by remember { mutableStateOf(savedCountry?.name ?: saved?.country ?: "") }
        var address1 by remember { mutableStateOf(saved?.address_1 ?: "") }
        var address2 by remember { mutableStateOf(saved?.address_2 ?: "") }
        var city by remember { mutableStateOf(saved?.city ?: "") }
        var state by remember { mutableStateOf(savedCountry?.states?.find { it.code == saved?.state }?.name ?: saved?.state ?: "") }
        var zip by remember { mutableStateOf(saved?.postcode ?: "") }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = differentAddress, onCheckedChange = { differentAddress = it })
                Text(fragment.getString(R.string.ship_to_different_address))
            }
            val states = countries.find { it.name == country }?.states.orEmpty().map { it.name }
            val missing = listOf(
                firstName to required.first_name, lastName to required.last_name, company to required.company,
                country to required.country, address1 to required.address1, address2 to required.address2,
                city to required.city, zip to required.postcode
            ).any { it.first.isBlank() && it.second.required == true } ||
                (state.isBlank() && required.state.required == true && states.isNotEmpty())
            if (differentAddress) {
                @Composable
                fun Field(labelRes: Int, value: String, isRequired: Boolean?, picker: Boolean = false, onChange: (String) -> Unit) {
                    val label = fragment.getString(labelRes)
                    OutlinedTextField(
                        value = value,
                        onValueChange = onChange,
                        label = { Text(label + if (isRequired == true) " *" else "") },
                        singleLine = true,
                        readOnly = picker,
                        enabled = !picker,
                        isError = showErrors && isRequired == true && value.isBlank(),
                        supportingText = {
                            if (showErrors && isRequired == true && value.isBlank()) Text(label + fragment.getString(R.string.is_required))
                        },
                        colors = OutlinedTextFieldDefaults.colors(
                            disabledTextColor = MaterialTheme.colorScheme.onSurface,
                            disabledLabelColor = MaterialTheme.colorScheme.onSurfaceVariant,
                            disabledBorderColor = MaterialTheme.colorScheme.outline
                        ),
                        modifier = Modifier.fillMaxWidth()
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                }

                /** A field whose value is picked from [options], listed under it while open. */
                @Composable
                fun Picker(labelRes: Int, value: String, options: List<String>, isRequired: Boolean?, onPick: (String) -> Unit) {
                    var open by remember { mutableStateOf(false) }
                    Box(modifier = Modifier.clickable { open = !open }) { Field(labelRes, value, isRequired, true) {} }
                    if (open) options.forEach { option ->
                        Text(option, modifier = Modifier.fillMaxWidth().clickable { onPick(option); open = false }.padding(12.dp))
                    }
                }
                Field(R.string.first_name, firstName, required.first_name.required) { firstName = it }
                Field(R.string.last_name, lastName, required.last_name.required) { lastName = it }
                Field(R.string.companyOption, company, required.company.required) { company = it }
                Picker(R.string.country, country, countries.map { it.name }, required.country.required) { country = it; state = "" }
                Field(R.string.addressLine1, address1, required.address1.required) { address1 = it }
                Field(R.string.addressLin2, address2, required.address2.required) { address2 = it }
                Field(R.string.city, city, required.city.required) { city = it }
                if (states.isNotEmpty()) Picker(R.string.state, state, states, required.state.required) { state = it }
                else Field(R.string.state, state, false) { state = it }
                Field(R.string.postcode, zip, required.postcode.required) { zip = it }
            }
            Button(
                onClick = {
                    showErrors = differentAddress && missing
                    if (showErrors) return@Button
                    fragment.useCountryLookup = differentAddress
                    fragment.saveShippingDetails(
                        firstName, lastName, company, country, address1, address2, city, state, zip
                    )
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(fragment.getString(R.string.continue_))
            }
        }
    }
}
