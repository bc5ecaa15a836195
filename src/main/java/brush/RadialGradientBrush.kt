package brush

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RadialGradientShader
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.max

/**
 * A radial gradient from the centre of the painted area out to its farther half-side. [stops] are
 * the colour positions (0..1); when there is not one per colour the colours are spread evenly.
 */
class RadialGradientBrush(
    private val colors: List<Color>,
    private val stops: List<Float>
) : ShaderBrush() {

    override fun createShader(size: Size): Shader {
        val radius = max(size.width, size.height) / 2f
        return RadialGradientShader(
            center = Offset(size.width / 2f, size.height / 2f),
            radius = if (radius > 0f) radius else 1f,
            colors = colors,
            colorStops = stops.takeIf { it.size == colors.size }
        )
    }
}
