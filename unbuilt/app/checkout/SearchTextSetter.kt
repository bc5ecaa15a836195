package app.checkout

import s0.h1_2

class SearchTextSetter(private val state: h1_2<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        // Stores the search text in the held state unchanged.
        state.value = value
    }
}
