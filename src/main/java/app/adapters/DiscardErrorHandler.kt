package app.adapters

internal object DiscardErrorHandler : (Throwable) -> Unit {

    /**
     * Drops the throwable without logging it.
     */
    override fun invoke(throwable: Throwable) {
        // Intentionally discard the error.
    }

}
