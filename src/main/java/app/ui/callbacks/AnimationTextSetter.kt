/*
 * Replaces the value of the held String MutableState with each argument it receives.
 */
package app.ui.callbacks

import androidx.compose.runtime.MutableState

internal class AnimationTextSetter(
    private val textState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        textState.value = value
    }
}
