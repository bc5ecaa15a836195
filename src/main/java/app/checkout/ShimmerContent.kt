package app.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.ShimmerModifier

/**
 * Loading placeholder of the product screen while the product is fetched: the image area, then
 * title, price and description lines, each a block in its colour with a moving shimmer.
 */
@Composable
fun ShimmerContent(imageColor: Color, titleColor: Color, backgroundColor: Color) {
    val shimmer = ShimmerModifier(400f, 1000, 300)
    Column(Modifier.fillMaxSize().background(backgroundColor).padding(16.dp)) {
        Spacer(shimmer.composed(Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(8.dp)).background(imageColor)))
        Spacer(Modifier.height(16.dp))
        Spacer(shimmer.composed(Modifier.fillMaxWidth(0.8f).height(20.dp).clip(RoundedCornerShape(4.dp)).background(titleColor)))
        Spacer(Modifier.height(10.dp))
        Spacer(shimmer.composed(Modifier.fillMaxWidth(0.4f).height(16.dp).clip(RoundedCornerShape(4.dp)).background(titleColor)))
        Spacer(Modifier.height(16.dp))
        repeat(3) {
            Spacer(shimmer.composed(Modifier.fillMaxWidth().height(12.dp).clip(RoundedCornerShape(4.dp)).background(imageColor)))
            Spacer(Modifier.height(8.dp))
        }
    }
}
