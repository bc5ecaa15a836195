/*
 * Writes each received value, cast to String, into the given TextView as its text.
 */
package app.checkout

import android.widget.TextView

class TranslationTextSetter(
    private val view: TextView

) :Function1<Any, Unit> {

    override fun invoke(input: Any) {
        val offersCodeTitleTxt = input as String
        view.text = offersCodeTitleTxt
    }
}
