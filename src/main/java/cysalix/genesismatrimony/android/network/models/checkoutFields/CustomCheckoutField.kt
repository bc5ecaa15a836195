package cysalix.genesismatrimony.android.network.models.checkoutFields

import android.content.Context

/**
 * One checkout field. type picks the input view; validations are rule names ("phone", "email",
 * "number") checked on submit. userInput is not part of the response: it holds what the user
 * entered, and stays null until then.
 */
data class CustomCheckoutField(
    val field_name: String? = null,
    val label: String? = null,
    val placeholder: String? = null,
    val type: String? = null,
    val options: List<String>? = null,
    val validations: List<String> = emptyList(),
    val isEnabled: Boolean? = null,
    val isRequired: Boolean? = null,
    var userInput: String? = null
) {

    /**
     * The name shown for the field and the keyboard it needs. The name is the label, or the
     * field name when the label is empty. A "phone" or "number" rule, or a "tel"/"number" type,
     * gives "number"; an "email" rule or type gives "email"; otherwise the type is kept.
     */
    fun getCustomField(context: Context): CustomField {
        val fieldName = if (!label.isNullOrEmpty()) label else field_name.orEmpty()
        val fieldType = when {
            validations.any { it.equals("phone", true) || it.equals("number", true) } ||
                type == "tel" || type == "number" -> "number"
            validations.any { it.equals("email", true) } || type == "email" -> "email"
            else -> type.orEmpty()
        }
        return CustomField(fieldName, fieldType)
    }
}
