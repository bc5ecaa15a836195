package app.checkout

import s0.h1_2

class StateValueUpdater(private val state: h1_2<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        // Puts the received value into the held state unchanged.
        state.value = value
    }
}
