package cysalix.genesismatrimony.android.network.models.checkoutFields

/**
 * What a checkout field shows: its name and the input kind ("number", "email", "password" or the
 * field's own type).
 */
data class CustomField(
    val fieldName: String,
    val fieldType: String
)
