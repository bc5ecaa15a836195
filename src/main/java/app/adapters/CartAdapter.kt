package app.adapters

import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem

/** Views of one cart line (layout_item_cart). */
class CartViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val productImage: ImageView = view.findViewById(R.id.iv_product)
    val nameText: TextView = view.findViewById(R.id.tv_product_name)
    val attributesText: TextView = view.findViewById(R.id.tv_attributes)
    val priceText: TextView = view.findViewById(R.id.tv_price)
    val oldPriceText: TextView = view.findViewById(R.id.tv_old_price)
    val minusButton: ImageView = view.findViewById(R.id.iv_minus)
    val quantityText: TextView = view.findViewById(R.id.tv_quantity)
    val plusButton: ImageView = view.findViewById(R.id.iv_plus)
    val removeButton: ImageView = view.findViewById(R.id.iv_remove)
}

/**
 * Lists the local cart. onItemClick(item, remove, position, quantity) is called with remove true
 * when the line is to be deleted (the cart asks first), and with remove false after its quantity
 * was stored as the new value.
 */
class CartAdapter(
    val context: Context,
    val items: ArrayList<CartProductItem>,
    onItemClick: (CartProductItem, Boolean, Int, Int) -> Unit
) : RecyclerView.Adapter<CartViewHolder>() {

    val onAction = onItemClick

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartViewHolder =
        CartViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item_cart, parent, false)
        )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CartViewHolder, position: Int) {
        val item = items[position]
        holder.nameText.text = Html.fromHtml(item.name, Html.FROM_HTML_MODE_COMPACT)
        holder.attributesText.text = item.attributes
        holder.attributesText.visibility = if (item.attributes.isEmpty()) View.GONE else View.VISIBLE
        holder.quantityText.text = item.quantity
        holder.productImage.load(item.imageUrl.ifEmpty { null }) {
            placeholder(R.drawable.img_placeholder_light)
            error(R.drawable.img_placeholder_light)
        }
        updatePrice(item, holder)

        holder.plusButton.setOnClickListener(CartQuantityClickListener(item, holder, this, position))
        holder.minusButton.setOnClickListener {
            val quantity = holder.quantityText.text.toString().toIntOrNull() ?: 1
            // At one item a further decrease means removing the line, which the cart confirms.
            if (quantity <= 1) {
                onAction(item, true, holder.bindingAdapterPosition, quantity)
            } else if (ApiData.setCartQuantity(context, item.id, (quantity - 1).toString())) {
                holder.quantityText.text = (quantity - 1).toString()
                item.quantity = (quantity - 1).toString()
                updatePrice(item, holder)
                onAction(item, false, holder.bindingAdapterPosition, quantity - 1)
            }
        }
        holder.removeButton.setOnClickListener {
            onAction(item, true, holder.bindingAdapterPosition, holder.quantityText.text.toString().toIntOrNull() ?: 0)
        }
    }

    /**
     * Shows the line's price for the quantity on screen: the unit price, followed by "x n" when
     * more than one is in the cart; a different old price is shown struck through, unless it is zero
     * (a line without a regular price carries "0.0" formatted, from Utils.getDisplayPrices).
     */
    fun updatePrice(item: CartProductItem, holder: CartViewHolder) {
        val quantity = holder.quantityText.text.toString()
        item.quantity = quantity
        val unit = Html.fromHtml(item.price, Html.FROM_HTML_MODE_COMPACT).toString()
        holder.priceText.text = if ((quantity.toIntOrNull() ?: 1) > 1) "$unit x $quantity" else unit
        val old = Html.fromHtml(item.oldPrice, Html.FROM_HTML_MODE_COMPACT).toString()
        if (old.any { it in '1'..'9' } && old != unit) {
            holder.oldPriceText.text = old
            holder.oldPriceText.paintFlags = holder.oldPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.oldPriceText.visibility = View.VISIBLE
        } else {
            holder.oldPriceText.visibility = View.GONE
        }
    }
}
