package app.productlist

class ToggleStateAction(
    val toggleState: s0.h1_2<Boolean>,
    val item: PostListValue
) : Function1<Boolean, Unit> {
    override fun invoke(state: Boolean) {
        // Nothing happens on false; on true, both flags are inverted together.
        if (state) {
            toggleState.value = !toggleState.value
            item.selected = !item.selected
        }
    }

}
