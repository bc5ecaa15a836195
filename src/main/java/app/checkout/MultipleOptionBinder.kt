/*
 * Binds one multiple-option row to its item. The checkbox at R.id.check_box shows the item's name
 * and its selected state. Each bind attaches a new OptionCheckListener, built from the
 * constructor's shared data list and that checkbox, to handle later check changes.
 */
package app.checkout

import android.view.View
import android.widget.CheckBox
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData

class MultipleOptionBinder(private val data: ArrayList<MultipleOptionData>):(Int, MultipleOptionData, List<MultipleOptionData>, View)-> Unit {

    override fun invoke(
        position: Int,
        item: MultipleOptionData,
        dataList: List<MultipleOptionData>,
        viewCheckbox: View
    ) {

        val checkBox = viewCheckbox.findViewById<CheckBox>(R.id.check_box)

        checkBox.text = item.name

        checkBox.isChecked = item.isSelected

        val checkListener = OptionCheckListener(data, checkBox)

        checkBox.setOnCheckedChangeListener(checkListener)
    }


}
