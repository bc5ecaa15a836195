// Stand-in for the base library's AMSRelatedBlogsView, written from the app's calls.
package com.obvomex.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.paging.PagingData
import app.productlist.ListSettings

/** The "related posts" list under a post's detail: each page the view model emits is shown as a post list (hidden until the first). */
class AMSRelatedBlogsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val list = AMSPostListComposeView(context)

    init {
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        visibility = GONE
    }

    /** Shows [data] (one emission of the related posts' paging flow). */
    fun render(data: PagingData<ListSettings>) {
        visibility = VISIBLE
        list.submitListData(data)
    }
}
