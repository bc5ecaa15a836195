package app.checkout

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class FieldPositionCapture(
    private val fieldPosition: MutableState<j1.f_2>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Records the measured size, not the position, even though the class name suggests
        // position. The stored value is the same as FieldSizeCapture's.
        val size = coordinates.size
        fieldPosition.value = j1.f_2(a4.a_2.i(size))
    }
}
