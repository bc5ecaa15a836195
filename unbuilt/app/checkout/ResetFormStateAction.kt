package app.checkout

class ResetFormStateAction(
    private val textState: s0.h1_2<String>,
    private val initialValue: String,
    private val visibilityState: s0.h1_2<Boolean>,
    private val inputState: s0.h1_2<String>
) : () -> Unit {
    /**
     * Restores the text to its initial value, hides the extra view and clears the input.
     */
    override fun invoke() {
        textState.value = initialValue
        visibilityState.value = false
        inputState.value = ""
    }
}
