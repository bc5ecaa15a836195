/*
 * Function object that writes the product's own resolved name into the order row's name view.
 */
package app.adapters

class OrderProductNameBinder(
    private val holder: OrderProductsAdapter.OrderProductViewHolder
):(String)->Unit {
    override fun invoke(htmlString: String) {
        holder.nameText.text=htmlString
    }
}
