/*
 * Builds a background modifier that paints a moving shimmer band in the theme's surface color. An
 * infinite transition drives translateAnim, and each frame that value slides a five-stop linear
 * gradient along one axis, chosen by AppTheme.isInitialized.
 */
package app.theme

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush

class ShimmerModifier(
    val angle: Float,
    val durationMillis: Int,
    val gradientWidth: Int
) {

    @Composable
    fun composed(modifier: Modifier): Modifier {
        val surfaceColor = ThemeColors.surfaceColor
        val shimmerColor = surfaceColor.copy(alpha = 0.0f)
        val highlightColor = surfaceColor.copy(alpha = 0.3f)
        val endColor = surfaceColor.copy(alpha = 1.0f)

        // The stops run from transparent to 0.3 alpha, fully opaque, 0.3 and transparent again, so
        // the band fades in to a solid middle and fades out on the far side.
        val shimmerGradientColors = listOf(
            shimmerColor,
            highlightColor,
            endColor,
            highlightColor,
            shimmerColor,
        )

        val transition = rememberInfiniteTransition(label = "")
        // The travel is the duration plus the band width, so the band can pass fully across; for
        // example, 1000 and 200 sweep from 0 to 1200 in 1000 ms, then restart at 0.
        val end = durationMillis + gradientWidth

        val translateAnim by transition.animateFloat(

            initialValue = 0f,
            targetValue = end.toFloat(),
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ), label = "Shimmer loading animation"
        )

        // Both branches keep the band gradientWidth behind translateAnim and use angle as a raw
        // offset on the cross axis; with t=600 and width 200, the vertical case spans (0,600) to
        // (angle,400) and the horizontal case spans (400,0) to (600,angle).
        val (startOffset, endOffset) = if (AppTheme.isInitialized) {

            val startOffset = Offset(0.0f, translateAnim)

            val endOffset = Offset(angle, translateAnim - gradientWidth)

            startOffset to endOffset
        } else {

            val startOffset = Offset(translateAnim - gradientWidth, 0.0f)

            val endOffset = Offset(translateAnim, angle)

            startOffset to endOffset
        }

        val brush = Brush.linearGradient(colors = shimmerGradientColors, start = startOffset, end = endOffset)
        return modifier.background(brush = brush)
    }
}
