/*
 * Stores the measured pixel size from each layout callback into shared state, converting the
 * IntSize to a Size. For example, 320×56 becomes Size(320f, 56f).
 */
package app.checkout

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.layout.LayoutCoordinates

internal class FieldPositionCapture(
    private val fieldPosition: MutableState<Size>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        val size = coordinates.size
        fieldPosition.value = size.toSize()
    }
}
