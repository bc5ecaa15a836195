/*
 * Draws a placeholder list row in Compose. The outer strip is rounded, outlined and 60dp high, and
 * holds a row with a 20dp round dot and a 10dp-high bar, both passed through the shimmer modifier.
 * The caller supplies a LazyItemScope and an index. Because the width comes from a snapshot list,
 * changing that entry recomposes the row.
 */
package app.checkout

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.CommonUtils.applyShimmerModifier

// One list row: a small round box and a bar whose width is taken from heights[index]
class ItemListContent(val heights: SnapshotStateList<Int>, val fillColor: Color, val borderColor: Color) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within heights or the lookup throws. Reading the snapshot list here
        // ties this row's recomposition to that entry.
        val height = heights[index]
        val boxModifier = Modifier
        val commonPadding = boxModifier.padding(
            start = 0.dp,
            top = 16.dp,
            end = 0.dp,
            bottom = 0.dp
        )
        val gradientSet = BorderStroke(1.dp, fillColor)
        val shape = RoundedCornerShape(10.dp)
        // Padding is applied before the border and background, so the 16dp top gap sits outside
        // the outline and fill rather than inside them.
        val bg = commonPadding.border(
            gradientSet.width,
            gradientSet.brush, shape

        )
        val boxWithConstraintsModifier = bg
        // The strip takes the full width at a fixed 60dp height, and the inner row lays out its
        // children against that height.
        val boxsh = boxWithConstraintsModifier
            .background(borderColor, RoundedCornerShape(10.dp))
            .height(
                60.dp

            )
            .fillMaxWidth()
        Row(boxsh) {
            val newModifiernew = boxModifier
            // Padding comes before size, so the 20dp circle (50 percent corners) gets 10dp at each
            // side and 20dp above and below. The dot's slot is 40 by 60dp, matching the row
            // height.
            val newModifier = (
                newModifiernew
                    .padding(
                        horizontal = 10.dp,
                        vertical = 20.dp
                    )
                    .size(
                20.dp
                    )
                    .background(
                        fillColor,
                        RoundedCornerShape(50)
                    )
            ).applyShimmerModifier()



            Box(newModifier) {}
            // 25dp above and below a 10dp bar adds up to 60dp, which centres the bar vertically in
            // the row.
            val largeCommonPadding = boxModifier.padding(
                start = 0.dp,
                top = 25.dp,
                end = 0.dp,
                bottom = 25.dp
            )
            // size takes the width first: heights[index] = 120 gives a bar 120dp wide and 10dp
            // high.
            val height2dp = largeCommonPadding.size(
                height.dp,
                10.dp
            )
            val boxWithSize = height2dp
            val boxWithBg = boxWithSize.background(
                fillColor,
                RoundedCornerShape(5)
            )

            val newModifier111 = boxWithBg

            val newModifier1111 = newModifier111.applyShimmerModifier()
            Box(newModifier1111) {}


        }
    }
}
