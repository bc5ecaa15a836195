package app.checkout

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composer

/**
 * Body that renders a single element with an empty string when it is not skipped.
 */
internal object ComposableBody13 : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            p1.runComposable(48) { Icon(Icons.Filled.ArrowDropDown, "") }
        }
    }
}
