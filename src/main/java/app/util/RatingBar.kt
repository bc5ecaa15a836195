package app.util

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The star picker of the write-review form. */
class RatingBar {

    /**
     * Five stars, none chosen at first; tapping the n-th star fills stars 1..n and reports n to
     * [onRatingChanged].
     */
    @Composable
    fun StarRating(filledStar: Int, emptyStar: Int, starSize: Dp, onRatingChanged: (Int) -> Unit) {
        var rating by remember { mutableIntStateOf(0) }
        Row {
            for (star in 1..5) {
                Image(
                    painter = painterResource(if (star <= rating) filledStar else emptyStar),
                    contentDescription = "$star",
                    modifier = Modifier
                        .padding(end = 6.dp)
                        .size(starSize)
                        .clickable {
                            rating = star
                            onRatingChanged(star)
                        }
                )
            }
        }
    }
}
