/*
 * A function object that writes a resolved string into a category row's name label.
 */
package app.adapters

class PageNameSetter(
    val holder: ProductCategoriesAdapter.ProductCategoryViewHolder
) : (String) -> Unit {
    override fun invoke(title: String) {
        holder.binding.tvCategoryName.text = title
    }
}
