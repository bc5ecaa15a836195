package app.checkout

import app.color.ColorUtils

import android.view.View
import android.widget.CheckBox
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData

/**
 * Binds a single `MultipleOptionData` to the check box inside [viewCheckbox]:
 * colours taken from the host, the option's name and selection state, and a
 * listener that updates [options] when the check box changes.
 */
class CheckBoxItemBinder(
    private val host: CheckoutFieldEditorFragment,
    private val options: ArrayList<MultipleOptionData>
) : Function4<Int, MultipleOptionData, List<*>, View, Unit> {

    override fun invoke(
        position: Int,
        item: MultipleOptionData,
        items: List<*>,
        viewCheckbox: View
    ) {
        // The item layout must contain a CheckBox with id check_box, or the calls below throw on
        // null.
        val checkBox = viewCheckbox.findViewById<CheckBox>(R.id.check_box)
        val h = host
        checkBox.setTextColor(ColorUtils.toArgb(h.textColor))
        checkBox.setBackgroundColor(ColorUtils.toArgb(h.backgroundColor))
        checkBox.text = item.name
        // The checked state is set before the listener is attached, so restoring a recycled view's
        // state doesn't fire the listener.
        checkBox.isChecked = item.isSelected
        // Replaces any listener left from an earlier bind of this recycled view.
        checkBox.setOnCheckedChangeListener(
            OptionCheckedChangeListener(options, checkBox)
        )
    }
}
