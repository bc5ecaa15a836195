package app.checkout

/**
 * Pushes each received string into the state holder, replacing its current value.
 */
internal class SetStateLambda(
    private val state: s0.h1_2<String>
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        state.setValue(p1)
    }
}
