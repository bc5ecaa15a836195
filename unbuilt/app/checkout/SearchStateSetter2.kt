package app.checkout

import s0.h1_2

class SearchStateSetter2(private val state: h1_2<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        // Puts the search string into the held state unchanged.
        state.value = value
    }
}
