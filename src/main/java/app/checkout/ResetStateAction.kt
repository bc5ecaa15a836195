/*
 * Puts the captured value back into the text state and sets the visibility flag state to false, in
 * that order.
 */
package app.checkout

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class ResetStateAction(
    private val textState: MutableState<String>,
    private val value: String,
    private val visibleState: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        textState.value = value
        visibleState.value = false
    }
}
