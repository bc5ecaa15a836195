/*
 * Function object that writes an HTML-decoded formatted price into the order's status view.
 */
package app.adapters

import app.extensions.ToastUtils

internal class OrderPriceTextSetter(
    private val holder: MyOrdersAdapter.OrderViewHolder
) : (String) -> Unit {

    override fun invoke(formattedPrice: String) {
        holder.orderStatus.text = ToastUtils.decodeHtml(formattedPrice)
    }

}
