package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composer

/**
 * Body that renders an empty text when it is not skipped.
 */
internal object ComposableBody7 : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            p1.runComposable(6) { Text("") }
        }
    }
}
