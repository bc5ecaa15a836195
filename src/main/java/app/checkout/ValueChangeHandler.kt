/*
 * A callback that writes each string it receives into the given String state, replacing its
 * earlier value.
 */
package app.checkout

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class ValueChangeHandler(private val value: MutableState<String>) : Lambda<Unit>(1),
    Function1<String, Unit> {
    override fun invoke(string: String) {
        value.value = string
    }
}
