package app.adapters

/**
 * An error handler that intentionally does nothing.
 */
internal object SilentErrorHandler : (Throwable) -> Unit {
    /**
     * Every throwable is swallowed, including unchecked ones.
     */
    override fun invoke(throwable: Throwable) {
        // The error is ignored.
    }
}
