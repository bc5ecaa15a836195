package app.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun IconComposable(
    isFlat: Boolean,
    radius: Float,
    color: Long
) {
    // When isFlat is set the shape comes from the shared IconLoader.shapeName, so radius is
    // ignored.
    Box(
        modifier = ad.i_2.F(
            Modifier,
            if (isFlat) IconLoader.cornerShape else i0.g_2.a(radius)
        ).background(
            color = Color(color.toULong())
        )
    )
}
