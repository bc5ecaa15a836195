package app.checkout

import kotlin.jvm.internal.Lambda

/**
 * Stores each received string into the held state.
 */
class StateValueSetter(private val state: s0.h1_2<String>) :
    Lambda<Unit>(1),
    (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
