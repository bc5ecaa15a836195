/*
 * Strokes a dashed line in the fragment's highlight color whenever its draw scope is drawn. It
 * converts the platform DashPathEffect into a Compose path effect so that drawLine can use it.
 */
package app.checkout

import android.graphics.DashPathEffect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class DashedLineDrawer(
    private val billingDetailsFragment: BillingDetailsFragment,
) : (DrawScope) -> Unit {
    // Draws a dashed line along the top edge, across the full width
    override fun invoke(drawScope: DrawScope) {
        // Intervals of 10 on and 10 off with phase 0 start a dash at x = 0. On a 95 px wide area,
        // this gives dashes over 0–10, 20–30 and so on up to 80–90.
        drawScope.drawLine(
            color = Color(billingDetailsFragment.highlightColor),
            start = Offset(0f, 0f),
            end = Offset(drawScope.size.width, 0f),
            pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f).toComposePathEffect(),
        )
    }
}
