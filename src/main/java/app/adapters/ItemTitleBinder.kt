/*
 * Function object that writes the resolved string into the category holder's tvCategory1 view.
 */
package app.adapters

class ItemTitleBinder(
    private val holder: ProductCategoriesAdapter.ProductCategoryViewHolder
): (String)->Unit {
    override fun invoke(htmlString: String) {
        holder.binding.tvCategory1.text=htmlString
    }

}
