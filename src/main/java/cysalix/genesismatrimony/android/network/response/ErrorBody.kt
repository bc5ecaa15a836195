package cysalix.genesismatrimony.android.network.response

/**
 * Error payload that ApiHelper parses from a failed response. Both fields are nullable because a
 * body may carry neither; callers fall back to their own text when message is null.
 */
data class ErrorBody(
    val message: String? = null,
    val data: ErrorData? = null
)
