/*
 * Holds the data for one block of a page layout. Its type decides which of the nullable text,
 * link, image and gallery fields the block uses, and visible lets the block be hidden.
 */
package app.pages

import app.model.TagItem

class PageContent {
    // Available content types for the layout

    enum class ContentType {
        TITLE,
        HEADING,
        TEXT,
        IMAGE,
        GALLERY,
        GALLERYPOSTS,
        CODE,
        BUTTON,
        SPACER,
        SEPARATOR,
        DATE,
        FEATURE_IMAGE,
        POST_HEADING,
        TAG_LIST,
        WEBVIEW,
        VIDEO,
        YOUTUBE_VIDEO,
        FACEBOOK_VIDEO,
        VIMEO_VIDEO,
        ATTRIBUTES,
        BANNERADS,
        CUSTOMADS
    }

    var title: String? = null
    var description: String? = null
    var imageUrl: String? = null
    var link: String? = null
    var buttonText: String? = null
    var bold: Boolean = false
    var url: String? = null
    /**
     * A block is plain text until a type is assigned.
     */
    var type: ContentType = ContentType.TEXT
    var text: String = ""
    /**
     * This value is fixed at 2. It is a val, so it cannot be changed for each block.
     */
    val spanCount: Int = 2
    val tags: ArrayList<Any> = ArrayList<Any>()
    var images: ArrayList<TagItem> = ArrayList()
    var gallery: ArrayList<TagItem> = ArrayList()

    val contentTypes: ArrayList<ContentType> = ArrayList()
    var visible: Boolean = true

    /** The formatted publish date shown with a post's body block. */
    var date: String? = null
}
