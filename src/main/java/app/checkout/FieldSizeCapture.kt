/*
 * Copies the component's measured width and height into shared Size state every time it receives
 * layout coordinates. For example, 320×56 px becomes Size(320f, 56f).
 */
package app.checkout

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.layout.LayoutCoordinates

internal class FieldSizeCapture(
    private val fieldSize: MutableState<Size>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        val size = layoutCoordinates.size
        fieldSize.value = size.toSize()
    }
}
