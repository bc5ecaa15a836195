/*
 * Draws one rounded, shimmering colour block as placeholder content for a lazy grid cell. The grid
 * scope passed in is not used.
 */
package app.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.CommonUtils.applyShimmerModifier

class ColorItemContent(private val backgroundColor: Color) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(p1: LazyGridItemScope) {
        // Padding is applied only on the start and bottom edges, so blocks are spaced 16dp from
        // their left and lower neighbours.
        val modifier = Modifier
            .padding(start = 16.dp, end = 0.dp, top = 0.dp, bottom = 16.dp)
            .height(103.7.dp)

        // The integer passed to RoundedCornerShape is a percentage, so the corners are 10% of the
        // box size. The shimmer is applied after the fill colour.
        Box(
            modifier = modifier.background(backgroundColor, RoundedCornerShape(10))
                .applyShimmerModifier()
        )
    }
}
