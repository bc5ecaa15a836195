// Stand-in for the base library's payment-method list view, written from the app's calls.
package com.obvomex.baselibrary.payment

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import payments.PaymentMethodItem
import payments.PaymentMethodListener
import payments.PaymentMethodsConfig

/** Lists the payment gateways as radio choices with a continue button that reports the choice. */
class AMSPaymentMethodComposeView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {
    private var listener: PaymentMethodListener? = null

    init {
        orientation = VERTICAL
    }

    fun setListener(listener: PaymentMethodListener) {
        this.listener = listener
    }

    fun showPaymentMethods(methods: List<PaymentMethodItem>, config: PaymentMethodsConfig) {
        removeAllViews()
        val group = RadioGroup(context)
        methods.forEachIndexed { index, item ->
            group.addView(RadioButton(context).apply { id = index + 1; text = item.title })
        }
        addView(group)
        addView(Button(context).apply {
            text = config.buttonText
            setOnClickListener {
                val index = group.checkedRadioButtonId - 1
                // Without a choice an empty item is reported, which the screen treats as no selection.
                listener?.onPaymentMethodSelected(methods.getOrNull(index) ?: PaymentMethodItem())
            }
        })
    }
}
