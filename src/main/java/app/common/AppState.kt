package app.common

/** Checkout state shared between screens. */
object AppState {
    /**
     * Mirrors the cart view model's loading flag; the custom-fields step reads it to choose the next
     * screen (payment when set, shipping method otherwise).
     */
    @JvmField
    var IS_FIRST_LAUNCH: Boolean = false
}
