/*
 * Draws a box filled with one solid colour, clipped like GradientBackground: IconLoader's shared
 * corner shape when isFlat is true, otherwise corners of radius dp.
 */
package app.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun IconComposable(
    isFlat: Boolean,
    radius: Float,
    color: Long
) {
    Box(
        modifier = Modifier.clip(
            if (isFlat) IconLoader.cornerShape else RoundedCornerShape(radius.dp)
        ).background(
            color = Color(color.toULong())
        )
    )
}
