package cysalix.genesismatrimony.android.network.models.defaultData

import java.io.Serializable

/**
 * The billing form fields the store configures; a field that is absent reads as optional.
 */
data class FormFields(
    val first_name: FormField = FormField(),
    val last_name: FormField = FormField(),
    val company: FormField = FormField(),
    val address1: FormField = FormField(),
    val address2: FormField = FormField(),
    val city: FormField = FormField(),
    val state: FormField = FormField(),
    val postcode: FormField = FormField(),
    val country: FormField = FormField(),
    val phone: FormField = FormField(),
    val email: FormField = FormField()
) : Serializable
