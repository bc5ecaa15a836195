// Stand-in for the base library's AMSSideMenuView, written from the app's calls.
package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

/** Side menu panel; its close button reports to [sideMenuListener]. */
class AMSSideMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    @JvmField
    var sideMenuListener: SideMenuListener? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.END
        addView(ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            contentDescription = "close"
            setOnClickListener { sideMenuListener?.onCloseRequested() }
        })
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
