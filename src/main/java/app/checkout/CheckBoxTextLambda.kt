/*
 * Callback that sets whatever string it receives as the checkbox's label.
 */
package app.checkout

import android.widget.CheckBox

// Lambda wrapper
class CheckBoxTextLambda(private val box: CheckBox) :
    kotlin.jvm.functions.Function1<String, Unit> {
    override fun invoke(newText: String) {
        box.text = newText
    }
}
