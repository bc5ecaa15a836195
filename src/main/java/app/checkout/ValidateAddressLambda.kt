/*
 * Validates the billing and shipping addresses captured for checkout, then records a
 * login-reminder flag and moves on to the additional fields screen. Checks stop at the first null
 * or empty field and yield false, with one short toast naming that field when the fragment is
 * attached. A full pass yields true. The activity-scoped AddressViewModel gets its flag on every
 * call, whether or not the addresses pass, and only a passing result opens
 * AdditionalFieldFragment.
 */
package app.checkout

import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.AddressViewModel
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.userProfile.Billing
import cysalix.genesismatrimony.android.network.models.userProfile.Shipping

class ValidateAddressLambda(
    private val billing: Billing?,
    private val shipping: Shipping?,
    private val fragment: AddressFragment
) : Function0<Unit> {
    override fun invoke() {
        // Billing fields are checked first; shipping is only checked once billing is complete.
        val areAddressFieldsValid = run {
            // A null billing counts as valid and makes the whole check true, without looking at
            // shipping.
            if (billing == null) true
            else when {
                // Billing is checked in this fixed order over nine fields: first name, last name,
                // email, phone, country, address line one, city, state and postcode. isNullOrEmpty
                // lets a whitespace-only value such as " " pass.
                billing.first_name.isNullOrEmpty() -> {
                    val message = fragment.getString(R.string.first_name)
                    // The toast is skipped when the fragment is not attached, but the field still
                    // fails.
                    if (fragment.isAdded) {
                        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                    false
                }
                // Example: first_name "Ann" and last_name null reach this branch, show the
                // last-name toast and give false. Email and later fields are not examined.
                billing.last_name.isNullOrEmpty() -> {
                    val message = fragment.getString(R.string.last_name)
                    if (fragment.isAdded) {
                        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                    false
                }
                // Email and phone, checked next, are required for billing but not for shipping.
                billing.email.isNullOrEmpty() -> {
                    val message = fragment.getString(R.string.email_empty)
                    if (fragment.isAdded) {
                        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                    false
                }
                billing.phone.isNullOrEmpty() -> {
                    val message = fragment.getString(R.string.enter_phonenumber)
                    if (fragment.isAdded) {
                        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                    false
                }
                // Country comes before street, city, state and postcode, so a form missing both
                // country and city reports country.
                billing.country.isNullOrEmpty() -> {
                    val message = fragment.getString(R.string.billing_country)
                    if (fragment.isAdded) {
                        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                    false
                }
                billing.address_1.isNullOrEmpty() -> {
                    val message = fragment.getString(R.string.billing_address)
                    if (fragment.isAdded) {
                        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                    false
                }
                billing.city.isNullOrEmpty() -> {
                    val message = fragment.getString(R.string.blilling_city)
                    if (fragment.isAdded) {
                        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                    false
                }
                billing.state.isNullOrEmpty() -> {
                    val message = fragment.getString(R.string.billing_state)
                    if (fragment.isAdded) {
                        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                    false
                }
                // Last billing check; passing it hands control to the shipping checks in the else
                // branch.
                billing.postcode.isNullOrEmpty() -> {
                    val message = fragment.getString(R.string.billing_zipcode)
                    if (fragment.isAdded) {
                        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                    false
                }
                else -> {
                    // Reached only when all nine billing fields are filled; a null shipping then
                    // makes the result true.
                    if (shipping == null) true
                    else when {
                        // Shipping needs seven fields, without email or phone: first name, last
                        // name, country, address line one, city, state and postcode.
                        shipping.first_name.isNullOrEmpty() -> {
                            val message = fragment.getString(R.string.first_name)
                            // Shipping toasts use the same attached-fragment guard as billing.
                            if (fragment.isAdded) {
                                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                            }
                            false
                        }
                        shipping.last_name.isNullOrEmpty() -> {
                            val message = fragment.getString(R.string.last_name)
                            if (fragment.isAdded) {
                                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                            }
                            false
                        }
                        shipping.country.isNullOrEmpty() -> {
                            val message = fragment.getString(R.string.shipping_country)
                            if (fragment.isAdded) {
                                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                            }
                            false
                        }
                        shipping.address_1.isNullOrEmpty() -> {
                            val message = fragment.getString(R.string.enter_shipping_address)
                            if (fragment.isAdded) {
                                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                            }
                            false
                        }
                        shipping.city.isNullOrEmpty() -> {
                            val message = fragment.getString(R.string.shipping_city)
                            if (fragment.isAdded) {
                                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                            }
                            false
                        }
                        shipping.state.isNullOrEmpty() -> {
                            val message = fragment.getString(R.string.shipping_state)
                            if (fragment.isAdded) {
                                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                            }
                            false
                        }
                        // Last shipping check; passing it means both addresses are complete.
                        shipping.postcode.isNullOrEmpty() -> {
                            val message = fragment.getString(R.string.billing_zipcode)
                            if (fragment.isAdded) {
                                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                            }
                            false
                        }
                        else -> true
                    }
                }
            }
        }

        // True only when both the login prompt and the reminder are on
        ViewModelProvider(fragment.requireActivity())[AddressViewModel::class.java].savedLiveData
            .setValue(fragment.showLoginPrompt && fragment.checkoutLoginReminder)

        // Navigation comes after the view model is updated, so the flag is already set when
        // AdditionalFieldFragment opens. A failed check keeps the user on the current screen.
        if (areAddressFieldsValid) {
            fragment.showFragment(AdditionalFieldFragment())
        }
    }
}
