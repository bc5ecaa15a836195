package brush

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * A linear gradient drawn at [angle] degrees (0 runs left to right, 90 top to bottom) through the
 * centre of the painted area, long enough to cover it. [stops] are the colour positions (0..1);
 * when there is not one per colour the colours are spread evenly.
 */
class AngledGradientBrush(
    private val colors: List<Color>,
    private val stops: List<Float>,
    private val angle: Float
) : ShaderBrush() {

    override fun createShader(size: Size): Shader {
        val radians = Math.toRadians(angle.toDouble())
        val dx = cos(radians).toFloat()
        val dy = sin(radians).toFloat()
        // Half the length of the area's projection on the gradient direction.
        val half = (abs(size.width * dx) + abs(size.height * dy)) / 2f
        val center = Offset(size.width / 2f, size.height / 2f)
        return LinearGradientShader(
            from = Offset(center.x - dx * half, center.y - dy * half),
            to = Offset(center.x + dx * half, center.y + dy * half),
            colors = colors,
            colorStops = stops.takeIf { it.size == colors.size }
        )
    }
}
