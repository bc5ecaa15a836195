package app.adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.cart.CouponsAppliedProduct
import java.util.Locale

/**
 * Coupons that apply to the cart, on the apply-coupon screen. onCouponRemoved gets the coupon code
 * and its position when its cross is tapped.
 */
class CouponAdapter(
    val context: Context,
    val data: ArrayList<CouponsAppliedProduct.CouponProperties>,
    val onCouponRemoved: (String, Int) -> Unit
) : RecyclerView.Adapter<CouponAdapter.CouponViewHolder>() {

    class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val codeText: TextView = view.findViewById(R.id.tv_coupon_code)
        val messageText: TextView = view.findViewById(R.id.tv_coupon_message)
        val removeIcon: ImageView = view.findViewById(R.id.iv_cross)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder =
        CouponViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item_coupon, parent, false)
        )

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val coupon = data[position]
        holder.codeText.text = coupon.code.uppercase(Locale.ROOT)
        holder.messageText.text = Html.fromHtml(coupon.message, Html.FROM_HTML_MODE_COMPACT)
        holder.messageText.visibility = if (coupon.message.isEmpty()) View.GONE else View.VISIBLE
        holder.removeIcon.setOnClickListener {
            onCouponRemoved(coupon.code, holder.bindingAdapterPosition)
        }
    }
}
