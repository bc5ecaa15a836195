package app.checkout

/**
 * Writes to a mutable `String` Compose `MutableState`.
 */
class StateStringUpdater(
    private val state: androidx.compose.runtime.MutableState<String>
) : Function1<String, Unit> {

    override fun invoke(value: String) {
        state.value = value
    }
}
