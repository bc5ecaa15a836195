/*
 * Function object that runs the wrapped callback each time it is invoked.
 */
package app.checkout

class CallbackInvokerLambda(
    val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
