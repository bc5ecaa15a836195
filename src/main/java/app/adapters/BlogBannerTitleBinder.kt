/*
 * Function object that writes the resolved string into the banner holder's title view.
 */
package app.adapters

class BlogBannerTitleBinder(
    private val holder: BlogBannerAdapter.BlogBannerViewHolder
): (String)->Unit {
    override fun invoke(htmlString: String) {
        holder.binding.bannerTitle.text=htmlString
    }

}
