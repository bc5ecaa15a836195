package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.font.FontWeight

import app.util.HtmlUtils
import app.theme.AppFonts
import cysalix.genesismatrimony.android.R

/**
 * Shows the name string, styled with the fragment's text color and the primary font.
 */
class NameFieldComposable(
    private val fragment: ChatDebug,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            // Remembered state holding the displayed name
            p1.startReplaceableGroup(-492369756)
            var remembered = p1.rememberedValue()
            val empty = Composer.Empty
            // The state is created only on first composition; later passes reuse the stored
            // holder.
            if (remembered === empty) {
                // Starts from the raw resource text, so something is shown before the HTML parse
                // writes its result.
                remembered = mutableStateOf(fragment.getString(R.string.fname_name))
                p1.updateRememberedValue(remembered)
            }
            // Every group start must be closed before the next group starts, or the slot table
            // gets out of step.
            p1.endReplaceableGroup()
            val fieldState = remembered as MutableState<String>
            val html = fragment.getString(R.string.fname_name)
            // Remembered updater, recreated when the state changes
            p1.startReplaceableGroup(1157296644)
            val stateChanged = p1.changed(fieldState)
            var stateUpdater = p1.rememberedValue()
            // A new updater is built only if the state holder changed, so the callback never
            // writes to a stale holder.
            if (stateChanged || stateUpdater === empty) {
                stateUpdater = StringStateUpdater(fieldState)
                p1.updateRememberedValue(stateUpdater)
            }
            p1.endReplaceableGroup()
            // The parse runs on every recomposition, and its result replaces the state value
            // through the updater.
            HtmlUtils.resolveText(html, stateUpdater as (String) -> Unit)
            // Reads the state here, so later writes to it trigger recomposition.
            val nameText = fieldState.value
            p1.runComposable(196608) {
                Text(nameText, color = fragment.textColor, fontWeight = FontWeight.Normal, fontFamily = AppFonts.primaryFontFamily)
            }
        }
    }
}
