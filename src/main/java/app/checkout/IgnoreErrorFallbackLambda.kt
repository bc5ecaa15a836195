/*
 * Error handler that ignores its throwable; PurchaseQueryListener passes it when resuming after a
 * failed query.
 */
package app.checkout

object IgnoreErrorFallbackLambda : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
