/*
 * Writes each received String into the held MutableState, so composables that read it recompose
 * with the new text.
 */
package app.ui.callbacks

import androidx.compose.runtime.MutableState

internal class AnimationTextUpdater(
    private val textState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        textState.value = value
    }
}
