package app.checkout

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.theme.AppTheme
import app.theme2.AppConfig

/**
 * Shows a message whose part between the first "{" and "}" is coloured, with the braces removed.
 */
class HighlightSpanSetter(
    private val fragment: CartFragment

) :Function1<Any, Unit> {

    override fun invoke(input: Any) {
        val message = input as String

        val cleanedMessage =
            message.replace("{", "").replace("}", "")

        val text = SpannableString(cleanedMessage)

        // Indices come from the raw message. For "Pay {now}" start is 4 and end is 8 - 1 = 7,
        // covering "now" in "Pay now". A message without both braces is shown without a span.
        val start = message.indexOf("{")
        // Removing the opening brace moves the closing position one character to the left
        val end = message.indexOf("}") - 1
        if (start < 0 || end < start) {
            fragment.binding.highlightedText.text = text
            return
        }


        // Dark mode also greys the rest of the text; light mode keeps the view's own colour.
        if (AppConfig.themeMode == AppTheme.ThemeMode.DARK) {
            fragment.binding.highlightedText.setTextColor(Color.parseColor("#808080"))
            text.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            text.setSpan(
                ForegroundColorSpan(Color.parseColor("#333333")),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        fragment.binding.highlightedText.text = text
    }
}
