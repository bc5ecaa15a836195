/*
 * A string callback that writes each received value into the AutoCompleteTextView's hint.
 */
package app.checkout

import android.widget.AutoCompleteTextView

class SetHintLambda2(
    private val autoCompleteView: AutoCompleteTextView
) : (String) -> Unit {
    override fun invoke(hint: String) {
        autoCompleteView.hint = hint
    }
}
