/*
 * When invoked with false, increments the counter, calls the loader with 0, reports the new count,
 * then stores it on post.
 */
package app.productlist

import androidx.compose.runtime.MutableState
import loading.Loader

class CounterIncrement(
    private val counter: MutableState<Int>,
    private val loader: Loader,
    private val post: ListSettings,
    private val holder: ProductListAdapter2
) : Function1<Boolean, Unit> {

    override fun invoke(flag: Boolean) {
        if(!flag){
            counter.value++
            loader(0)
            // The listener runs before post.position is updated, so it still sees the previous
            // position.
            holder.positionListener?.onPositionChanged(post,counter.value)
            post.position=counter.value
        }

    }
}
