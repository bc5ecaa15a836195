/*
 * When invoked with true, flips both the expanded state and the settings' isActive flag together;
 * false changes nothing.
 */
package app.productlist

import androidx.compose.runtime.MutableState

class FlagToggle(
    private val expandedState: MutableState<Boolean>,
    private val post: ListSettings
) : Function1<Boolean, Unit> {

    override fun invoke(flag: Boolean) {
        if(flag) {
            expandedState.value = !expandedState.value
            post.isActive=!post.isActive
        }
    }

}
