package app.checkout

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
import androidx.compose.material3.OutlinedTextField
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
 * different address" shows the address fields (country and state typed by name), which are then
 * used instead. Continue hands the values to [ShippingDetailsFragment.saveShippingDetails].
 */
class ShipToDifferentContent(private val fragment: ShippingDetailsFragment) {

    @Composable
    fun content() {
        val saved = remember { ApiData.getLocalShippingData(fragment.requireContext()) }
        var differentAddress by remember { mutableStateOf(false) }
        var firstName by remember { mutableStateOf(saved?.first_name ?: "") }
        var lastName by remember { mutableStateOf(saved?.last_name ?: "") }
        var company by remember { mutableStateOf(saved?.company ?: "") }
        var country by remember { mutableStateOf(saved?.country ?: "") }
        var address1 by remember { mutableStateOf(saved?.address_1 ?: "") }
        var address2 by remember { mutableStateOf(saved?.address_2 ?: "") }
        var city by remember { mutableStateOf(saved?.city ?: "") }
        var state by remember { mutableStateOf(saved?.state ?: "") }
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
            if (differentAddress) {
                @Composable
                fun Field(labelRes: Int, value: String, onChange: (String) -> Unit) {
                    OutlinedTextField(
                        value = value,
                        onValueChange = onChange,
                        label = { Text(fragment.getString(labelRes)) },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                }
                Field(R.string.first_name, firstName) { firstName = it }
                Field(R.string.last_name, lastName) { lastName = it }
                Field(R.string.companyOption, company) { company = it }
                Field(R.string.country, country) { country = it }
                Field(R.string.addressLine1, address1) { address1 = it }
                Field(R.string.addressLin2, address2) { address2 = it }
                Field(R.string.city, city) { city = it }
                Field(R.string.state, state) { state = it }
                Field(R.string.postcode, zip) { zip = it }
            }
            Button(
                onClick = {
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
