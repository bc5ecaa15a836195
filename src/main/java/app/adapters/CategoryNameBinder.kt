/*
 * Function object that writes the resolved string into the category holder's tvCategory2 view.
 */
package app.adapters

class CategoryNameBinder(
    private val holder: ProductCategoriesAdapter.ProductCategoryViewHolder
):(String)->Unit {
    override fun invoke(htmlString: String) {
        holder.binding.tvCategory2.text = htmlString
    }
}
