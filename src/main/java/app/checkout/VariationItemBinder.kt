package app.checkout

import android.view.View
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Attribute
import app.util.HtmlUtils

/**
 * Binds one variation row: the label text goes into the TextView and the attribute content goes
 * into the ComposeView.
 */
class VariationItemBinder(private val owner: ProductDetailFragment) : Function4<Int, Attribute, List<*>, View, Unit> {
    override fun invoke(index: Int, attribute: Attribute, list: List<*>, view: View) {
        val textView = view.findViewById<TextView>(R.id.tv_variation_label)
        val composeView = view.findViewById<ComposeView>(R.id.compose_view)
        textView.setTextColor(owner.labelColor.toArgb())
        val nameValue = attribute.name
        // Only Int and String names are shown; any other type, or null, gives an empty label.
        val nameText = when (nameValue) {
            is Int -> attribute.name.toString()
            is String -> attribute.name.toString()
            else -> ""
        }
        // The name is parsed as HTML, so markup in it is rendered rather than shown literally.
        HtmlUtils.resolveText(nameText, TextViewUpdater2(textView))
        // setContent replaces any earlier composition, so a recycled row shows only its current
        // attribute.
        composeView.setContent {
            AttributeItemContent(owner, attribute)
        }
    }
}
