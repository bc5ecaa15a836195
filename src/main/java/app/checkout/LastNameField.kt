/*
 * Shows the current last-name state as plain text in the owning fragment's divider colour and
 * primary font.
 */
package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppFonts

class LastNameField(
    private val owner: EditProfileFragment,
    private val lastNameState: MutableState<String>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading lastNameState.value here makes the text recompose when the state changes.
        Text(
            text = lastNameState.value,
            color = owner.dividerColor,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFonts.primaryFontFamily
        )
    }
}
