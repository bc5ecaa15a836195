/*
 * Copies each string it is given into the captured text state, replacing the previous value so
 * readers recompose.
 */
package app.checkout

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class SearchStateSetter4(
    private val textState: MutableState<String>
) : Lambda<Unit>(1), (String) -> Unit {

    override fun invoke(value: String) {
        val defaultValue = SettingsBottomSheet.INITIAL_VALUE
        textState.value = value
    }
}
