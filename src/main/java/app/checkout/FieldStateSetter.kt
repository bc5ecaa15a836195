/*
 * Writes each received string into the captured MutableState, so composables reading that state
 * recompose with it.
 */
package app.checkout

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class FieldStateSetter(
    private val state: MutableState<String>
) : Lambda<Unit>(1), (String) -> Unit {

    override fun invoke(value: String) {
        val defaultValue = EditProfileFragment.defaultIndex
        state.value = value
    }
}
