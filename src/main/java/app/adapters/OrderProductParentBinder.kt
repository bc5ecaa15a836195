/*
 * Function object that writes the resolved parent name into the order row's name view.
 */
package app.adapters

class OrderProductParentBinder(
    private val holder: OrderProductsAdapter.OrderProductViewHolder
): (String)->Unit{
    override fun invoke(htmlString: String) {
        holder.nameText.text=htmlString
    }

}
