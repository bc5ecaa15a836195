/*
 * A callback that writes each new last-name text into the shared lastName state that
 * BillingSubmitAction later validates.
 */
package app.checkout

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class LastNameChangeHandler(private val lastName: MutableState<String>) : Lambda<Unit>(1),
    Function1<String, Unit> {
    override fun invoke(string: String) {
        lastName.value = string
    }
}
