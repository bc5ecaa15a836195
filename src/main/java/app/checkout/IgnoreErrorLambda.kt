/*
 * Error handler that ignores its throwable; PurchaseQueryListener passes it when resuming after a
 * successful query.
 */
package app.checkout

object IgnoreErrorLambda : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
