/*
 * Function object that forwards each invocation to the wrapped no-argument callback.
 */
package app.checkout

class CallbackRunnerLambda(
    val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
