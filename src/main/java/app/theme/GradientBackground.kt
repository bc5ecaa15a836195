package app.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import gradient.GradientBrush

@Composable
fun GradientBackground(
    colorValues: List<k1.v_2>,
    positions: List<Float>,
    isFlat: Boolean,
    radius: Float
) {
        // The brush is rebuilt on every recomposition; colorValues and positions are passed
        // through unchanged, so they should be the same length.
        val gradientBrush = GradientBrush(colorValues, positions)
        // When isFlat is set the shape follows IconLoader.shapeName and radius has no effect.
        Box(
            modifier = ad.i_2.F(
                Modifier,
                if (isFlat) IconLoader.cornerShape else i0.g_2.a(
                    radius
                )
            ).background(
                brush = gradientBrush
            )
        )
    }
