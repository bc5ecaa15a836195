/*
 * Draws an angled gradient box clipped either to the shared IconLoader.cornerShape or to rounded
 * corners whose radius comes from the alpha argument.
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
import brush.AngledGradientBrush

/**
 * ANGLED GRADIENT BOX, CLIPPED TO THE SELECTED CARD SHAPE OR TO ROUNDED CORNERS
 *
 */
@Composable
fun GradientBoxContent(
    colors: List<Color>,
    stops: List<Float>,
    angle: Float,
    useDefaultBrush: Boolean, alpha: Float
) {
    // When useDefaultBrush is false, alpha is the corner radius in dp and does not affect opacity,
    // e.g. 12f gives 12.dp corners.
    val shape = if (useDefaultBrush) IconLoader.cornerShape else RoundedCornerShape(alpha.dp)
    // Clipping before the background keeps the gradient inside the shape, and toList hands the
    // brush copies rather than the caller's lists.
    Box(modifier = Modifier.clip(shape).background(
        brush = AngledGradientBrush(colors.toList(), stops.toList(), angle),
    )
    )
}
