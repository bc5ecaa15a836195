/*
 * A composable lambda that shows the fragment's writeareview string as a label. The string and
 * labelColor are read from the fragment on each call of invoke and are not stored in this class.
 */
package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppFonts
import cysalix.genesismatrimony.android.R

class WriteReviewContent(
    private val activity: WriteReviewFragment
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
            val writeareview = activity.getString(R.string.writeareview)
            val primaryFontFamily = AppFonts.primaryFontFamily
            val workspace = FontWeight.Normal
            val j = activity.labelColor
            // Label text in labelColor with the primary font.
            Text(writeareview, color = j, fontWeight = workspace, fontFamily = primaryFontFamily)
    }
}
