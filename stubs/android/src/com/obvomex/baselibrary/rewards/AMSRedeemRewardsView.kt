// Stand-in for the base library's redeem-rewards view, written from the app's calls.
package com.obvomex.baselibrary.rewards

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.obvomex.baselibrary.model.CartDetails
import com.obvomex.baselibrary.model.ColorEntry
import redeemrewards.RedeemRewardsListener

/**
 * The points balance, the minimum to redeem, a points field showing what the typed points are worth,
 * and redeem / cancel buttons; all actions go to the listener.
 */
class AMSRedeemRewardsView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {
    private var listener: RedeemRewardsListener? = null

    init {
        orientation = VERTICAL
    }

    fun setListener(listener: RedeemRewardsListener) {
        this.listener = listener
    }

    fun bindData(
        textColor: ColorEntry,
        buttonTextColor: ColorEntry,
        btnTitleTextColor: CartDetails?,
        backgroundColor: ColorEntry,
        redeemTitle: String,
        minimumRedeemTitle: String,
        rewardsCurrencyLabel: String,
        rewardsBalance: String,
        minimumRewards: String,
        maxAmount: String
    ) {
        removeAllViews()
        setBackgroundColor(backgroundColor.toArgb())
        fun label(text: String) = TextView(context).apply { this.text = text; setTextColor(textColor.toArgb()) }
        addView(label("$rewardsBalance pts"))
        addView(label("$minimumRedeemTitle $redeemTitle"))
        val value = label("")
        val field = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            setTextColor(textColor.toArgb())
            if (maxAmount.isNotEmpty()) setText(maxAmount)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val points = s?.toString().orEmpty()
                    if (points.isEmpty()) listener?.onEditCleared()
                    val worth = listener?.convertPointsToValue(points).orEmpty()
                    value.text = if (worth.isEmpty()) "" else "$rewardsCurrencyLabel$worth"
                }
            })
        }
        addView(field)
        addView(value)
        addView(label(minimumRewards).apply { visibility = GONE })
        val buttonColor = btnTitleTextColor?.colors?.firstOrNull()?.toArgb()
        addView(Button(context).apply {
            text = "Redeem"
            setTextColor(buttonTextColor.toArgb())
            buttonColor?.let { setBackgroundColor(it) }
            setOnClickListener { listener?.applyPoints(field.text.toString()) }
        })
        addView(Button(context).apply {
            text = "Cancel"
            setOnClickListener { listener?.onRedeemCancelled() }
        })
    }
}
