package app.extensions

import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import coil.load
import java.util.Locale

/**
 * Small view, text and number helpers shared by the screens.
 */
object ToastUtils {

    // Shows a short toast in the fragment's context
    @JvmStatic
    fun showToast(fragment: Fragment, message: String) {
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    // Hides the soft keyboard from the fragment's window
    @JvmStatic
    fun hideKeyboard(fragment: Fragment) {
        val view = fragment.view ?: return
        val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?) {
        imageView.load(url)
    }

    // HTML text (entities, tags) to plain text; null gives ""
    @JvmStatic
    fun decodeHtml(text: String?): String {
        return Html.fromHtml(text ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
    }

    // The settings use 1 for on; anything else, or null, is off
    @JvmStatic
    fun isEnabled(value: Int?): Boolean = value == 1

    @JvmStatic
    fun hasItems(items: Collection<*>?): Boolean = !items.isNullOrEmpty()

    // VISIBLE when visible is true, else GONE
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // A rating string such as "4.50"; an empty or unreadable value gives 0
    @JvmStatic
    fun toRating(value: String?): Float = value?.toFloatOrNull() ?: 0f

    // A price string such as "80.00"; an empty or unreadable value gives 0.0
    @JvmStatic
    fun parseDouble(value: String?): Double = value?.toDoubleOrNull() ?: 0.0

    // Formats a number string with a format such as "%.1f" ("4" gives "4.0")
    @JvmStatic
    fun formatDecimal(value: String, format: String): String {
        return String.format(Locale.US, format, parseDouble(value))
    }

    // Formats the price with the given number of decimals, always with "." as the separator;
    // callers then put the store's decimal separator in place of the "."
    @JvmStatic
    fun formatDecimals(decimals: Int, value: String, decimalSeparator: String): String {
        return String.format(Locale.US, "%.${decimals}f", parseDouble(value))
    }

    // Shows the text struck through, as an old price
    @JvmStatic
    fun setStrikeThroughText(textView: TextView, text: String) {
        textView.text = text
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}

fun Int?.isEnabled(): Boolean = ToastUtils.isEnabled(this)

fun Fragment.showToast(message: String) = ToastUtils.showToast(this, message)

fun ImageView.loadImage(url: String?) = ToastUtils.loadImage(this, url)

// A rating string such as "4.50" as a Float (ToastUtils.toRating as an extension)
fun String?.toRating(): Float = ToastUtils.toRating(this)
