/*
 * Turns a translated string with one brace-marked segment into styled text. The braces are
 * dropped, the marked part is colored with the fragment's backgroundHex and made bold, and the
 * result goes to highlightedText. Only the first brace pair is used.
 */
package app.checkout

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import cysalix.genesismatrimony.android.databinding.ProductDetailBinding

class TranslationSpanLambda(
    private val fragment: ProductDetailFragment
) : (String) -> Unit {
    override fun invoke(translation: String) {
        // Strip the braces and highlight the text they enclosed
        val wordtoSpan: Spannable =
            SpannableString(translation.replace("{", "").replace("}", ""))
        // For example, "Tap {here} now" gives start 4 and '}' at 9, so end is 8. The spans then
        // cover indices 4 to 7 of "Tap here now", which is "here".
        val startIndexOfLink = translation.indexOf("{")
        // The opening brace is removed too, so the closing brace's position moves back by one
        val endIndexOfLink = translation.indexOf("}") - 1
        // With no '{', a missing '}' or a '}' placed before the '{', the text is shown plain with
        // its braces removed.
        if (startIndexOfLink < 0 || endIndexOfLink < startIndexOfLink) {
            fragment.binding.highlightedText.text = wordtoSpan
            return
        }
        wordtoSpan.setSpan(
            ForegroundColorSpan(Color.parseColor(fragment.backgroundHex)),
            startIndexOfLink,
            endIndexOfLink,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        wordtoSpan.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndexOfLink,
            endIndexOfLink,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        fragment.binding.highlightedText.text = wordtoSpan
    }
}
