package app.checkout

import s0.h1_2

class SearchQuerySetter(private val state: h1_2<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        // Stores the query string in the held state unchanged.
        state.value = it
    }
}
