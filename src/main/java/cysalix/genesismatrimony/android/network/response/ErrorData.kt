package cysalix.genesismatrimony.android.network.response

/**
 * The "data" object of an error body. status repeats the HTTP status, so 409 from the wishlist
 * endpoints can be read here even when the error code is not passed on.
 */
data class ErrorData(
    val status: Int? = null
)
