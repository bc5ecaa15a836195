/*
 * Writes each received string into the given Compose state, replacing its value so that anything
 * reading that state recomposes.
 */
package app.checkout

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class StringStateSetter(val target: MutableState<String>) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(text: String) {
        val i = SettingsBottomSheet.INITIAL_VALUE
        target.value = text
    }
}
