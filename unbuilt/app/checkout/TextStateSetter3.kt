package app.checkout

import s0.h1_2

class TextStateSetter3(private val state: h1_2<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        // Writes the received string into the held state without changing it.
        state.value = value
    }
}
