package app.pages

/**
 * One row of a page or category list: ids and names as text (a page has a title, a category a
 * name and a term id), its parent, link, image and sort order, and the rows under it.
 */
class PageListItem {
    var id: String? = null
    var title: String? = null
    var name: String? = null
    var termId: String? = null
    var parent: String? = null
    var link: String? = null
    var imageUrl: String? = null
    var order: String? = null
    var children: MutableList<PageListItem>? = null
}
