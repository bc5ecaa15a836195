package app.ui.callbacks

/**
 * Callback that does nothing, for places where a no-argument action is required but none is
 * wanted.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // no-op callback
    }
}
