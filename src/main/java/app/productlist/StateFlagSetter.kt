package app.productlist

import androidx.compose.runtime.MutableState

/**
 * Writes the received flag into [state] and into the settings' active flag.
 */
class StateFlagSetter(
    val state: MutableState<Boolean>,
    val settings: ListSettings
) : (Boolean) -> Unit {
    /**
     * Both targets receive the same value, keeping the Compose state and ListSettings.isActive in
     * step.
     */
    override fun invoke(value: Boolean) {
        state.value = value
        settings.isActive = value
    }
}
