/*
 * Validates the billing form held in Compose state fields, then builds a Billing record and hands
 * it to BillingDetailsFragment. Each call checks the fields in a fixed order, and the first
 * failure shows one toast and ends the call. When every check passes, the typed country and state
 * names are turned into codes, first through ApiData's billing country list and then through the
 * fragment's countries. ApiData flags are then set from the ship-to-destination setting, and cart
 * origin, login flag and radio selection choose between submitBillingDetails and saveAndNavigate.
 * Nothing is sent when the fragment has no settingsData.
 */
package app.checkout

import android.content.Context
import android.util.Patterns
import android.widget.Toast
import androidx.compose.runtime.MutableState
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.countries.CountryDataItem
import cysalix.genesismatrimony.android.network.models.countries.State
import cysalix.genesismatrimony.android.network.models.settings.SettingsDataItem
import cysalix.genesismatrimony.android.network.models.userProfile.Billing
import kotlin.jvm.internal.Lambda

/** Lambda that validates billing form fields and submits or saves billing details. */
class BillingSubmitAction(
    private val firstName: MutableState<String>,
    private val fragment: app.checkout.BillingDetailsFragment,
    private val lastName: MutableState<String>,
    private val email: MutableState<String>,
    private val phone: MutableState<String>,
    private val country: MutableState<String>,
    private val address: MutableState<String>,
    private val city: MutableState<String>,
    private val state: MutableState<String>,
    private val zip: MutableState<String>,
    private val company: MutableState<String>,
    private val address2: MutableState<String>
) : Lambda<Unit>(0), Function0<Unit> {
    /**
     * Runs on each submit tap and reads every field's current value at call time, so edits made
     * after construction are seen.
     */
    override fun invoke() {
        // The checks form an else-if chain, so at most one message appears per tap and later
        // fields are checked only once earlier ones pass. Only emptiness is tested here, so a
        // value made of spaces passes.
        if (firstName.value.isEmpty()) {
            val firstNameEmpty = fragment.getString(R.string.first_name)
            // The toast is skipped when the fragment is not attached, because requireContext needs
            // an attached fragment.
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireContext(), firstNameEmpty, Toast.LENGTH_SHORT).show()
            }
        } else if (lastName.value.isEmpty()) {
            val lastNameEmpty = fragment.getString(R.string.last_name)
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireContext(), lastNameEmpty, Toast.LENGTH_SHORT).show()
            }
        } else if (email.value.isEmpty()) {
            val emailEmpty = fragment.getString(R.string.email_empty)
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireContext(), emailEmpty, Toast.LENGTH_SHORT).show()
            }
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email.value).matches()) {
            val validEmail = fragment.getString(R.string._valid_email)
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireContext(), validEmail, Toast.LENGTH_SHORT).show()
            }
        } else if (phone.value.isEmpty()) {
            val phoneEmpty = fragment.getString(R.string.enter_phonenumber)
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireContext(), phoneEmpty, Toast.LENGTH_SHORT).show()
            }
        } else if (phone.value.length !in 6..14) {
            val validPhone = fragment.getString(R.string.valid_phone_number)
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireContext(), validPhone, Toast.LENGTH_SHORT).show()
            }
        } else if (country.value.isEmpty()) {
            val countryEmpty = fragment.getString(R.string.billing_country)
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireContext(), countryEmpty, Toast.LENGTH_SHORT).show()
            }
        } else if (address.value.isEmpty()) {
            val addressEmpty = fragment.getString(R.string.billing_address)
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireContext(), addressEmpty, Toast.LENGTH_SHORT).show()
            }
        } else if (city.value.isEmpty()) {
            val cityEmpty = fragment.getString(R.string.blilling_city)
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireContext(), cityEmpty, Toast.LENGTH_SHORT).show()
            }
        } else if (state.value.isEmpty()) {
            val stateEmpty = fragment.getString(R.string.billing_state)
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireContext(), stateEmpty, Toast.LENGTH_SHORT).show()
            }
        } else if (zip.value.isEmpty()) {
            val zipEmpty = fragment.getString(R.string.billing_zipcode)
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireContext(), zipEmpty, Toast.LENGTH_SHORT).show()
            }
        } else {
            // Both codes start as the trimmed typed text and are replaced below only when a
            // matching country or state name is found.
            var countryCode: String
            var stateCode: String
            countryCode = country.value.trim().toString()
            stateCode = state.value.trim().toString()
            // ApiData.instance is created on demand before each use here and below, so the later
            // !! accesses find an instance.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // Country names match ignoring case, so typed "france" matches an entry named "France"
            // and countryCode becomes that entry's code. With several matches, the first one wins.
            val countries = ApiData.getBillingCountries(fragment.requireContext())
            val arrFilteredCountries = ArrayList<CountryDataItem>()
            for (item in countries) {
                if (item.name.equals(country.value, true)) {
                    arrFilteredCountries.add(item)
                }
            }
            if (arrFilteredCountries.isNotEmpty()) {
                countryCode = arrFilteredCountries.first().code
                // States are searched only inside the matched country, so a state name resolves
                // only when its country did too.
                val filteredStates = ArrayList<State>()
                val states = arrFilteredCountries.first().states
                for (item in states) {
                    if (item.name.equals(state.value, true)) {
                        filteredStates.add(item)
                    }
                }

                if (filteredStates.isNotEmpty()) {
                    stateCode = filteredStates.first().code
                }
            }

            // Every value sent on is trimmed. Address2 and company are never validated and may be
            // empty.
            val fName = firstName.value.trim().toString()
            val lName = lastName.value.trim().toString()
            val navCompany = company.value.trim().toString()
            val navEmail = email.value.trim().toString()
            val navPhone = phone.value.trim().toString()
            val navAddress1 = address.value.trim().toString()
            val navAddress2 = address2.value.trim().toString()
            val navCity = city.value.trim().toString()
            val navPostcode = zip.value.trim().toString()

            // All saving and submitting sits inside this check. With null settingsData, the call
            // validates and resolves codes but sends nothing.
            if (fragment.settingsData != null) {
                // This second lookup uses the fragment's own country list, treats null as empty,
                // and compares names against the current countryCode and stateCode values. A code
                // changes only on a name match.
                val countries = fragment.countries.orEmpty()
                val arrFilteredCountries = ArrayList<CountryDataItem>()
                for (item in countries) {
                    if (item.name.equals(countryCode, true)) {
                        arrFilteredCountries.add(item)
                    }
                }

                if (arrFilteredCountries.isNotEmpty()) {
                    countryCode = arrFilteredCountries.first().code
                    val filteredStates = ArrayList<State>()
                    val states = arrFilteredCountries.first().states
                    for (item in states) {
                        if (item.name.equals(stateCode, true)) {
                            filteredStates.add(item)
                        }
                    }

                    if (filteredStates.isNotEmpty()) {
                        stateCode = filteredStates.first().code
                    }
                }

                // Arguments are positional, in the order address1, address2, city, company,
                // country, email, first name, last name, phone, postcode, state. Reordering them
                // would swap fields.
                val billingForShippingRequest = Billing(
                    navAddress1,
                    navAddress2,
                    navCity,
                    navCompany,
                    countryCode,
                    navEmail,
                    fName,
                    lName,
                    navPhone,
                    navPostcode,
                    stateCode
                )

                // Only the first setting with this id is read. If none exists, no ApiData flag is
                // changed.
                val filteredSettings = ArrayList<SettingsDataItem>()
                val settingsData = fragment.settingsData!!
                for (item in settingsData) {
                    if (item.id == "woocommerce_ship_to_destination") {
                        filteredSettings.add(item)
                    }
                }

                if (filteredSettings.isNotEmpty()) {
                    try {
                        val `val` = filteredSettings.first().value.toString()
                        // The comparison ignores case: shipping clears isReady, billing sets
                        // isReady, and any other value sets enabled while leaving isReady
                        // unchanged.
                        if (`val`.equals("shipping", true)) {
                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            ApiData.instance!!.isReady = false
                        } else if (`val`.equals("billing", true)) {
                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            ApiData.instance!!.isReady = true
                        } else {
                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            ApiData.instance!!.enabled = true
                        }
                    } catch (e: java.lang.Exception) {
                        // Any exception inside the try block leads to the same outcome as an
                        // unrecognized value: enabled is set to true.
                        e.printStackTrace()
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        ApiData.instance!!.enabled = true
                    }
                }

                // From the cart, a logged-in user with radioDefaultSelection set submits, a
                // logged-in user without it saves and navigates, and a guest always saves and
                // navigates. Outside the cart, the details are always submitted.
                if (fragment.fromCartScreen) {
                    val sharedPreferences =
                        fragment.requireContext().getSharedPreferences(
                            "CMS_SHARED_PREFERENCES",
                            Context.MODE_PRIVATE
                        )
                    // The login state is read from the CMS_SHARED_PREFERENCES file, and a missing
                    // key counts as logged out.
                    val isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false)
                    if (isLoggedIn) {
                        if (fragment.radioDefaultSelection) {
                            // All three calls take the same Billing object plus the trimmed fields
                            // and resolved codes, in one fixed argument order.
                            fragment.submitBillingDetails(
                                billingForShippingRequest,
                                navCity,
                                stateCode,
                                navAddress1,
                                navAddress2,
                                fName,
                                lName,
                                navCompany,
                                countryCode,
                                navPostcode
                            )
                        } else {
                            fragment.saveAndNavigate(
                                billingForShippingRequest,
                                navCity,
                                stateCode,
                                navAddress1,
                                navAddress2,
                                fName,
                                lName,
                                navCompany,
                                countryCode,
                                navPostcode
                            )
                        }
                    } else {
                        fragment.saveAndNavigate(
                            billingForShippingRequest,
                            navCity,
                            stateCode,
                            navAddress1,
                            navAddress2,
                            fName,
                            lName,
                            navCompany,
                            countryCode,
                            navPostcode
                        )
                    }
                } else {
                    fragment.submitBillingDetails(
                        billingForShippingRequest,
                        navCity,
                        stateCode,
                        navAddress1,
                        navAddress2,
                        fName,
                        lName,
                        navCompany,
                        countryCode,
                        navPostcode
                    )
                }
            }
        }
    }
}
