package app.checkout

import app.util.HtmlUtils
import app.theme.AppFonts
import cysalix.genesismatrimony.android.R

/**
 * Shows the name string, styled with the fragment's text color and the primary font.
 */
class NameFieldComposable(
    private val fragment: ChatDebug,
) : Function2<s0.j_2, Int, Unit> {
    override fun invoke(p1: s0.j_2, p2: Int) {
        if ((p2 and 0xb) == 2 && p1.t()) {
            p1.y()
        } else {
            // Remembered state holding the displayed name
            p1.e(-492369756)
            var remembered = p1.f()
            val empty = s0.j_2.a_2.a
            // The state is created only on first composition; later passes reuse the stored
            // holder.
            if (remembered === empty) {
                // Starts from the raw resource text, so something is shown before the HTML parse
                // writes its result.
                remembered = androidx.lifecycle.r0_2.B(fragment.getString(R.string.fname_name))
                p1.D(remembered)
            }
            // Every group start must be closed before the next group starts, or the slot table
            // gets out of step.
            p1.G()
            val fieldState = remembered as s0.h1_2<String>
            val html = fragment.getString(R.string.fname_name)
            // Remembered updater, recreated when the state changes
            p1.e(1157296644)
            val stateChanged = p1.J(fieldState)
            var stateUpdater = p1.f()
            // A new updater is built only if the state holder changed, so the callback never
            // writes to a stale holder.
            if (stateChanged || stateUpdater === empty) {
                stateUpdater = StateStringUpdater(fieldState)
                p1.D(stateUpdater)
            }
            p1.G()
            // The parse runs on every recomposition, and its result replaces the state value
            // through the updater.
            HtmlUtils.resolveText(html, stateUpdater as (String) -> Unit)
            // Reads the state here, so later writes to it trigger recomposition.
            val nameText = fieldState.value
            m0.m6_2.b(nameText, null, fragment.textColor, 0L, null, l2.b0_2.v, AppFonts.primaryFontFamily, 0L, null,
                null, 0L, 0, false, 0, 0, null, null, p1, 196608, 0, 130970)
        }
    }
}
