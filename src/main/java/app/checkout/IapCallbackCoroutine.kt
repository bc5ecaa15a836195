/*
 * Suspend block that ignores its scope and always calls the callback once with false.
 */
package app.checkout

import kotlinx.coroutines.CoroutineScope

class IapCallbackCoroutine(private val callback: (Boolean) -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback(false)
    }
}
