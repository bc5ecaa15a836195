package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.theme2.AppConfig
import app.util.resolveText
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.cart.CouponModelElement
import androidx.compose.ui.graphics.toArgb
import app.theme.AppTheme
import app.theme.ThemeColors

/**
 * Lists applied coupons; onRemoveClick gets the coupon and a flag, sent as false from the row tap.
 */
class AppliedCouponAdapter(
    val context: Context,
    val list: ArrayList<CouponModelElement>,
    val onRemoveClick: (CouponModelElement, Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // ViewHolder to hold the views for each coupon
    class AppliedCouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val freeShippingLabel: TextView = view.findViewById(R.id.tv_free_shipping)
        val removeIcon: ImageView = view.findViewById(R.id.iv_cross)
        val applyContainer: RelativeLayout = view.findViewById(R.id.rv_apply_coupon)
        val nextIcon: ImageView = view.findViewById(R.id.iv_ic_next)
        val couponCodeLabel: TextView = view.findViewById(R.id.tv_coupon_code)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.applied_coupon_list_background, parent, false)
        return AppliedCouponViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val coupon = list[position]
        val appliedCouponHolder = holder as AppliedCouponViewHolder

        // Set click listener for the next icon
        appliedCouponHolder.nextIcon.setOnClickListener(CouponItemClickListener(this, coupon))

        // Display free shipping label if applicable
        if (coupon.free_shipping!!) {
            appliedCouponHolder.freeShippingLabel.visibility = View.VISIBLE
        } else {
            appliedCouponHolder.freeShippingLabel.visibility = View.GONE
        }

        // Set click listener for the remove icon
        appliedCouponHolder.removeIcon.setOnClickListener(ProductClickListener(0, this, coupon))

        // Set the coupon code label
        appliedCouponHolder.couponCodeLabel.text = coupon.code

        // Set click listener on the coupon row
        appliedCouponHolder.applyContainer.setOnClickListener(ActionClickListener(0, this, coupon))

        // Determine background resource based on theme mode
        val backgroundRes = if (AppConfig.themeMode == AppTheme.ThemeMode.DARK) {
            R.drawable.cart_products_background_dark
        } else {
            R.drawable.cart_products_background
        }

        // Get color based on the current theme
        val drawableColorCart = ThemeColors.pickColor(ThemeColors.colorWhite, ThemeColors.colorGray26, null)
        val onBackgroundColor = ThemeColors.pickColor(ThemeColors.colorGray65, ThemeColors.colorGray176, null)

        // Set text color for components
        val placeholderTextColor = ThemeColors.placeholderTextColor

        val freeShippingText = context.getString(R.string.free_shipping)
        // Process the text for the free shipping label
        freeShippingText.resolveText(ItemTextBinder(appliedCouponHolder))

        // Apply styles to views
        appliedCouponHolder.applyContainer.setBackgroundResource(backgroundRes)
        appliedCouponHolder.freeShippingLabel.setTextColor(drawableColorCart.toArgb())
        appliedCouponHolder.nextIcon.setColorFilter(onBackgroundColor.toArgb())
        appliedCouponHolder.removeIcon.setColorFilter(onBackgroundColor.toArgb())

        // Set coupon code text color
        appliedCouponHolder.couponCodeLabel.setTextColor(placeholderTextColor.toArgb())
    }

    override fun getItemCount(): Int = list.size
}
