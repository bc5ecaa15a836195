package app.checkout

/**
 * No-op callback for places that need a handler but take no action.
 */
internal class EmptyLambda : Function0<Unit> {
    override fun invoke() {
    }
}
