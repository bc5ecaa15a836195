package app.productlist

class SetFlagAction(
    val flagState: s0.h1_2<Boolean>,
    val item: PostListValue
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        // The UI state and the item's selected field always receive the same value.
        flagState.value = value
        item.selected = value
    }

}
