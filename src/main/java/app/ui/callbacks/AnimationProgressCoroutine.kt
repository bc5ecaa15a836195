/*
 * Runs as a suspending job that moves a shared progress value forward, writing each step into the
 * MutableState so its readers see the change.
 */
package app.ui.callbacks

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Fills the progress up to 95% in 100 steps spread over 8 seconds.
internal class AnimationProgressCoroutine(
    private val progressState: MutableState<Float>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val progressCap = 0.95f
        val steps = 100
        val stepDelay = 8000L / steps
        var i = 0
        while (true) {
            // Each value comes from the step number rather than a running sum: i = 0 gives 0.0095
            // and i = 99 reaches the 0.95 cap.
            val progress = progressCap / steps * (i + 1)
            progressState.value = progress
            delay(stepDelay)
            // The test reads i before incrementing, so the loop stops after the write and 80 ms
            // delay for i = 99, giving 100 writes.
            if (i++ == steps - 1) break
        }
    }
}
