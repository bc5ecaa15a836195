/*
 * A callback that writes each new company text into the shared company state, so every reader of
 * that state sees it.
 */
package app.checkout

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class CompanyChangeHandler(private val company: MutableState<String>) : Lambda<Unit>(1),
    Function1<String, Unit> {
    override fun invoke(string: String) {
        company.value = string
    }
}
