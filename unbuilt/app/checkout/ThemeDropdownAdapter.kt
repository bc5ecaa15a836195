/*
 * ArrayAdapter over theme labels that draws each row in the text and card colors held by a
 * CheckoutOptionsHost.
 */
package app.checkout

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import cysalix.genesismatrimony.android.R

class ThemeDropdownAdapter(
    items: ArrayList<String>,
    private val colors: CheckoutOptionsHost,
    context: Context
) : ArrayAdapter<String>(context, R.layout.layout_item_dropdown, items) {

    /**
     * No field id is passed to ArrayAdapter, so super binds the label into the layout's root
     * TextView. The colors are then read from the host on every call, so a color change shows on
     * the next rebind. Both the background tint and the background color are set to the card
     * color.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        val textView = view.findViewById<TextView>(R.id.tv_names)
        textView.setTextColor(colors.textColor.toArgb())
        textView.backgroundTintList = ColorStateList.valueOf(colors.cardColor.toArgb())
        textView.setBackgroundColor(colors.cardColor.toArgb())
        return view
    }
}
