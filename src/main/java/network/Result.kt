/*
 * Carries a call's outcome, either as a typed value or as a failure with a network flag, an
 * optional code and an optional error body.
 */
package network

import cysalix.genesismatrimony.android.network.response.ErrorBody

sealed class Result<out T> {

    data class Success<T>(val value: T) : Result<T>()

    /**
     * Because T is covariant, one Failure typed Result<Nothing> fits any Result<T>.
     */
    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ErrorBody?
    ) : Result<Nothing>()
}
