/*
 * A composable lambda that renders the current email from emailState, reading the text, font and
 * colour again on every full run.
 */
package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppFonts

class EmailTextContent(
    private val viewModel: EditProfileFragment,
    private val emailState: State<String>
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when changed masked with 11 equals 2 and composer.skipping is true. For
        // example, changed 2 while skipping jumps to the group end, while changed 3 gives 3 and
        // redraws the text.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Reading the state here makes each full run show the latest value.
            val emailText: String = emailState.value
            val primaryFontFamily: FontFamily = AppFonts.primaryFontFamily
            val j: Color = viewModel.dividerColor

            // Shows the email in dividerColor using the primary font; 196608 is the call's change
            // mask.
            composer.runComposable(196608) {
                Text(text = emailText, color = j, fontWeight = FontWeight.Normal, fontFamily = primaryFontFamily)
            }
        }
    }

}
