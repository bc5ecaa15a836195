/*
 * A callback that writes each new first-name text into the shared firstName state that
 * BillingSubmitAction later validates.
 */
package app.checkout

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class FirstNameChangeHandler(private val firstName: MutableState<String>) : Lambda<Unit>(1),
    Function1<String, Unit> {
    override fun invoke(string: String) {
        firstName.value = string
    }
}
