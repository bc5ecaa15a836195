package app.checkout

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class FieldSizeCapture(
    private val fieldSize: MutableState<j1.f_2>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        // Reads the measured size each time layout places the element, and replaces the stored
        // value so it tracks resizes.
        val size = layoutCoordinates.size
        fieldSize.value = j1.f_2(a4.a_2.i(size))
    }
}
