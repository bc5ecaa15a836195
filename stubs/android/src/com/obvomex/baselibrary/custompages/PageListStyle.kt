// Stand-in for the base library's PageListStyle, written from the app's calls.
package com.obvomex.baselibrary.custompages

import com.obvomex.baselibrary.model.CartDetails
import com.obvomex.baselibrary.model.ColorEntry

/** Colours and layout of a page list: tile and screen colours, text colour, layout "1" (rows) or "2" (tiles). */
class PageListStyle {
    var tileColor: CartDetails? = null
    var backgroundColor: CartDetails? = null
    var textColor: ColorEntry? = null
    var layoutType: String = "1"
}
