package app.productlist

class ToggleFlagAction(
    val toggleState: s0.h1_2<Boolean>,
    val item: PostListValue
) : Function1<Boolean, Unit> {
    override fun invoke(flag: Boolean) {
        // Nothing happens on false; on true, the UI state and item.selected flip together.
        if (flag) {
            toggleState.value = !toggleState.value
            item.selected = !item.selected
        }
    }

}
