package app.checkout

import android.text.Html
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppFonts
import app.theme.ThemeColors
import app.theme2.AppConfig
import app.util.Utils
import cysalix.genesismatrimony.android.network.models.reviews.ReviewDataItem

/**
 * One review of the reviews list: the reviewer and "Verified" for an approved review, the rating
 * with one decimal, the date in the store's date format and the review text without its HTML.
 */
@Composable
fun ReviewItem(review: ReviewDataItem) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(
                text = review.reviewer ?: "",
                color = ThemeColors.placeholderTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.primaryFontFamily
            )
            Text(
                text = "%.1f".format(review.rating) + " ★",
                color = ThemeColors.placeholderTextColor,
                fontSize = 12.sp,
                fontFamily = AppFonts.primaryFontFamily
            )
        }
        Row(Modifier.padding(top = 2.dp)) {
            if (review.status == "approved") {
                Text(
                    text = "Verified",
                    color = ThemeColors.placeholderColor,
                    fontSize = 11.sp,
                    fontFamily = AppFonts.primaryFontFamily,
                    modifier = Modifier.padding(end = 8.dp)
                )
            }
            Text(
                text = Utils.formatDate(
                    review.date_created,
                    Utils.convertPhpDateFormat(AppConfig.defaultData?.date_format ?: "F j, Y")
                ) ?: "",
                color = ThemeColors.placeholderColor,
                fontSize = 11.sp,
                fontFamily = AppFonts.primaryFontFamily
            )
        }
        Text(
            text = Html.fromHtml(review.review ?: "", Html.FROM_HTML_MODE_COMPACT).toString().trim(),
            color = ThemeColors.placeholderTextColor,
            fontSize = 13.sp,
            fontFamily = AppFonts.primaryFontFamily,
            modifier = Modifier.padding(top = 6.dp)
        )
        HorizontalDivider(Modifier.padding(top = 12.dp), color = ThemeColors.surfaceAccent)
    }
}
