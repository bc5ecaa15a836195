/*
 * Sets the adapter's pending flag on the main thread from a coroutine.
 */
package app.adapters

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun markOrderPending(timer: MyOrdersAdapter) {
    withContext(Dispatchers.Main) {
        timer.pending = true
    }
}
