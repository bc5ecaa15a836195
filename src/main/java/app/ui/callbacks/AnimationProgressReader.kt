package app.ui.callbacks

import androidx.compose.runtime.State

/**
 * Exposes the current value of a Float State as a no-argument reader function.
 */
internal class AnimationProgressReader(
    private val progressState: State<Float>,
) : () -> Float {
    override fun invoke(): Float = progressState.value
}
