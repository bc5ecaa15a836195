package app.productlist

import androidx.compose.runtime.MutableState

/**
 * When called with true, flips both [state] and the settings' active flag.
 */
class FlagToggle2(
    val state: MutableState<Boolean>,
    val settings: ListSettings
) : (Boolean) -> Unit {
    /**
     * A false value does nothing. Each true value inverts both flags, so two calls in a row
     * restore the previous state.
     */
    override fun invoke(value: Boolean) {
        if (value) {
            state.value = !state.value
            settings.isActive = !settings.isActive
        }
    }
}
