package app.checkout

/**
 * Callback that ignores the string it is given.
 */
object NoOpStringConsumer : Function1<String, Unit> {
    override fun invoke(string: String) {
    }
}
