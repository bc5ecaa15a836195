/*
 * Reports false to onResult on every call and does nothing else.
 */
package app.checkout

class IapProductsCoroutine(
    private val onResult: (Boolean) -> Unit
) {
    suspend fun invokeSuspend() {
        onResult(false)
    }
}
