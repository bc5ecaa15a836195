package app.checkout

import android.graphics.DashPathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class DashedLineDrawer(
    private val billingDetailsFragment: BillingDetailsFragment,
) : (DrawScope) -> Unit {
    // Draws a dashed line along the top edge, across the full width
    override fun invoke(drawScope: DrawScope) {
        // Both ends use y = 0, so the line runs along the top edge from x = 0 to the full width.
        // The pattern of 10 on and 10 off with phase 0 gives dashes and gaps of equal length.
        drawScope.drawLine(
            color = billingDetailsFragment.highlightColor,
            start = s1.c_2.f(0f, 0f),
            end = s1.c_2.f(drawScope.size.width, 0f),
            pathEffect = k1.i_2(DashPathEffect(floatArrayOf(10f, 10f), 0f)),
        )
    }
}
