/*
 * A draw callback that paints a dashed horizontal line along the top edge of its area, from x 0 to
 * the full width, in the fragment's highlightColor.
 */
package app.checkout

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.jvm.internal.Lambda

class DashedDividerDrawer(private val fragment: app.checkout.BillingDetailsFragment) : Lambda<Unit>(1),
    Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        // highlightColor is turned into an ARGB int for Color, and the dash pattern alternates 10
        // units drawn with 10 units skipped.
        drawScope.drawLine(
            color = Color(fragment.highlightColor.toInt()),
            start = Offset(0f, 0f),
            end = Offset(drawScope.size.width, 0f),
            strokeWidth = 0f,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f))
        )
    }
}
