/*
 * Function object that writes the resolved variation summary into the order row's variations view.
 */
package app.adapters

class OrderProductVariationsBinder(
    private val holder: OrderProductsAdapter.OrderProductViewHolder
): (String)->Unit {
    override fun invoke(htmlString: String) {
            holder.variationsText.text=htmlString
    }

}
