package app.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.CommonUtils.applyShimmerModifier
import app.theme.ThemeColors

// The dashboard's loading placeholder (DashboardFragment.setupShimmer); the same composable
// MessageFragment keeps as a private member.
@Composable
fun renderProductCard() {
    val placeholderWhite = ThemeColors.hintColor
    val shimmerGray = ThemeColors.mutedTextColor
    val lightGray = ThemeColors.surfaceColor

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(shimmerGray)
    ) {
        Column {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(281.3.dp)
                    .background(placeholderWhite)
                    .applyShimmerModifier()
            ) {}

            Column(
                modifier = Modifier.background(lightGray)
            ) {
                Box(
                    modifier =
                        Modifier
                            .padding(start = 16.dp, top = 23.3.dp, end = 0.dp, bottom = 24.dp)
                            .width(119.7.dp)
                            .height(11.3.dp)
                            .background(placeholderWhite, RoundedCornerShape(5.7.dp))
                            .applyShimmerModifier()
                ) {}

                // With three fixed columns and one item, the placeholder fills only the first
                // cell of one row.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier
                        .padding(start = 0.dp, top = 8.dp, end = 16.dp, bottom = 4.dp)
                        .background(lightGray)
                ) {
                    item {
                        Box(modifier = Modifier.background(placeholderWhite)) {}
                    }
                }
            }

            Box(
                modifier =
                    Modifier
                        .padding(start = 16.dp, top = 26.3.dp, end = 0.dp, bottom = 24.dp)
                        .width(152.dp)
                        .height(11.3.dp)
                        .background(placeholderWhite, RoundedCornerShape(5.7.dp))
                        .applyShimmerModifier()
            ) {}
        }
    }
}
