package com.obvomex.baselibrary.custompost

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/**
 * Item content for a row of small round dots.
 *
 * The dot at [selectedIndex] is filled with [from], the others with [out]; every dot
 * gets a thin grey border and all but the last are followed by a small gap.
 */
class DividerItemRenderer(
        val selectedIndex: Int,
        val listSize: Int,
        val from: Color,
        val out: Color
) {
    /**
     * Does nothing special when selectedIndex is outside 0..listSize-1; every dot then uses out.
     * The border colour is parsed on every call, and the border is square while the fill is round,
     * so its corners lie outside the clip.
     */
    val renderer: @Composable LazyItemScope.(index: Int) -> Unit = { index ->

        val color = if (index == selectedIndex) from else out
        Box(
            modifier = Modifier
                .size(5.dp)
                .clip(CircleShape)
                .background(color)
                .border(0.5.dp, Color(android.graphics.Color.parseColor("#cfcfcf")), RectangleShape)
        )
        if (index != listSize - 1) {
            // Horizontal padding of 2dp on each side gives a 4dp gap; the last dot (index
            // listSize-1) has none, so 3 dots take 5+4+5+4+5 = 23dp.
            Spacer(modifier = Modifier.padding(horizontal = 2.dp))
        }
    }
}
