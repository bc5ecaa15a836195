package app.util

import android.view.View

/** Reading `view.gone` hides the view (GONE). */
val View.gone: Unit
    get() {
        visibility = View.GONE
    }

/** Reading `view.visible` shows the view. */
val View.visible: Unit
    get() {
        visibility = View.VISIBLE
    }
