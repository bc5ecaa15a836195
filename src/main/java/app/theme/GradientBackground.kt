/*
 * Fills a box with the brush RadialGradientBrush builds from the given colours and stop positions.
 * The box is clipped to IconLoader's shared corner shape when isFlat is set, or to corners of
 * radius dp otherwise, so radius is ignored in the flat case.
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
import brush.RadialGradientBrush

@Composable
fun GradientBackground(
    colorValues: List<Color>,
    positions: List<Float>,
    isFlat: Boolean,
    radius: Float
) {
        val gradientBrush = RadialGradientBrush(colorValues, positions)
        Box(
            modifier = Modifier.clip(
                if (isFlat) IconLoader.cornerShape else RoundedCornerShape(
                    radius.dp
                )
            ).background(
                brush = gradientBrush
            )
        )
    }
