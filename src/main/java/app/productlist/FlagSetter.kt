package app.productlist

import androidx.compose.runtime.MutableState

/**
 * Writes the received flag into [state] and into the settings' active flag.
 */
class FlagSetter(
    val state: MutableState<Boolean>,
    val settings: ListSettings
) : (Boolean) -> Unit {
    /**
     * The UI state is written first and the settings second, so both always end up holding the
     * same value.
     */
    override fun invoke(value: Boolean) {
        state.value = value
        settings.isActive = value
    }
}
