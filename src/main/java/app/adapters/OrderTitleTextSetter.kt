/*
 * Function object that writes the given title into the order's date view.
 */
package app.adapters

internal class OrderTitleTextSetter(
    private val holder: MyOrdersAdapter.OrderViewHolder
) : (String) -> Unit {

    override fun invoke(finalTitle: String) {
        holder.orderDate.text = finalTitle
    }

}
