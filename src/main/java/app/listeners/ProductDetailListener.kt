package app.listeners

/**
 * The product detail screen's own events: its sheets and options closing or resetting, text
 * typed in its search field, a state toggle, and updates of its related list. Each has a no-op
 * default; the screen overrides those it reacts to.
 */
interface ProductDetailListener {
    fun onDismiss() {}
    fun onReset() {}
    fun onClear() {}
    fun onTextReceived(textValue: String) {}
    fun onStateChanged(state: Boolean) {}
    fun onClose() {}
    fun onUpdate() {}
}
