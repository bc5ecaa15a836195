// Stand-in for the base library's shipping-method list view, written from the app's calls.
package com.obvomex.baselibrary.shipping

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import app.shippinglist.ShippingListListener
import app.shippinglist.ShippingMethodItem
import cysalix.genesismatrimony.android.network.models.shipping.ShippingMethodResponse

/**
 * Lists the shipping methods as radio choices, each with its cost; with taxDisplay "incl" the tax is
 * added to the cost shown. A tap reports the method.
 */
class AMSShippingMethodComposeView(context: Context, attributeSet: AttributeSet?) : RadioGroup(context, attributeSet) {
    private var listener: ShippingListListener? = null

    fun setListener(listener: ShippingListListener) {
        this.listener = listener
    }

    fun setData(methods: List<ShippingMethodResponse>, taxDisplay: String) {
        removeAllViews()
        methods.forEach { method ->
            val cost = (method.cost.toDoubleOrNull() ?: 0.0) +
                if (taxDisplay == "incl") method.tax.toDoubleOrNull() ?: 0.0 else 0.0
            addView(RadioButton(context).apply {
                text = "${method.title}  $cost"
                setOnClickListener { listener?.onShippingMethodSelected(ShippingMethodItem(method.id, method.title)) }
            })
        }
    }
}
