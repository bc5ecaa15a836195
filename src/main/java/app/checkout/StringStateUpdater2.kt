package app.checkout

import androidx.compose.runtime.MutableState

/**
 * Writes each received string straight into the wrapped state, so observers of that state see
 * every value passed in.
 */
class StringStateUpdater2(val state: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(p1:String) {
        (state).value = p1
    }


}
