/*
 * Assigns each incoming string to the query state, replacing its value without trimming or checks.
 */
package app.checkout

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class StateStringSetter2(
    private val queryState: MutableState<String>
) : Lambda<Unit>(1), (String) -> Unit {

    override fun invoke(value: String) {
        queryState.value = value
    }
}
