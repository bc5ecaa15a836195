/*
 * Replaces the held Compose string state with each received text, which triggers recomposition of
 * any of its readers.
 */
package app.checkout

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class StringStateUpdater(val target: MutableState<String>) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(text: String) {
        val i = SettingsBottomSheet.INITIAL_VALUE
        target.value = text
    }
}
