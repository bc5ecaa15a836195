package app.checkout

import s0.h1_2

class TextStateUpdater(private val state: h1_2<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        // Copies the incoming text into the held state as is.
        state.value = value
    }
}
