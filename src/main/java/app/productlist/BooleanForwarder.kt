/*
 * Function object that passes each Boolean it receives straight to the wrapped callback.
 */
package app.productlist

private class BooleanForwarder(val callback: (Boolean) -> Unit) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        callback(value)
    }
}
