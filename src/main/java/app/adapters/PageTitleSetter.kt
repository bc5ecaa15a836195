/*
 * A function object that writes a resolved title into tvPageName.
 */
package app.adapters

class PageTitleSetter(
    val holder: PageListAdapter.PageViewHolder
) : (String) -> Unit {
    override fun invoke(pageTitle: String) {
        holder.binding.tvPageName.text = pageTitle
    }
}
