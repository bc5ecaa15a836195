package app.pages

/** The ordered blocks of one post or page detail screen, handed to AMSPageDetailView.setViewAdapter. */
class PostContentList : ArrayList<PageContent>() {
    /** Puts item at index (the block order on screen). */
    fun addItem(index: Int, item: PageContent) = add(index, item)
}
